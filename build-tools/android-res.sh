#!/usr/bin/env bash
# Android resource + AAR step for the Maven build (called by exec-maven-plugin in generate-sources).
#  - unpacks every AAR that Maven resolved (lists written by dependency:build-classpath)
#  - extracts their classes.jar (+ libs/*.jar) into target/classes (main scope) or
#    target/test-classes (test-only AARs such as androidx.test:monitor)
#  - runs Debian's aapt (API 29) over src/main/res + every AAR's res/ to produce
#    R.java for the app and for each AAR package (--extra-packages) and target/resources.ap_
#  - writes com/android/tools/test_config.properties for Robolectric's binary resources mode
set -euo pipefail

BASEDIR=${BASEDIR:?} ; BUILD_DIR=${BUILD_DIR:?}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MIN_SDK=${MIN_SDK:-21} ; TARGET_SDK=${TARGET_SDK:-29}

MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
# resources of the replacement libraries in stubs/ (their R classes: STUB_PKGS, ":"-separated)
STUB_RES="$BASEDIR/stubs/res"
APP_ASSETS="$BASEDIR/src/main/assets"
AAR_DIR="$BUILD_DIR/aar"
GEN="$BUILD_DIR/generated-sources/r"
AP="$BUILD_DIR/resources.ap_"
TEST_CFG_DIR="$BUILD_DIR/generated-test-resources/robolectric/com/android/tools"

command -v "$AAPT" >/dev/null || { echo "ERROR: $AAPT not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "ERROR: $FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "ERROR: unzip not found: apt-get install -y unzip" >&2; exit 1; }

mkdir -p "$AAR_DIR/unpacked" "$BUILD_DIR/classes" "$BUILD_DIR/test-classes" "$GEN" "$TEST_CFG_DIR"

# ':'-separated lists from maven-dependency-plugin:build-classpath, in Maven's resolution order
split() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN_AARS < <(split "$AAR_DIR/main.txt")
mapfile -t ALL_AARS  < <(split "$AAR_DIR/all.txt")

# AAR set changed since the last extraction (version bump, removed dep)? Start target/classes afresh so no
# stale library classes survive; the compilers then rebuild the app classes.
cat "$AAR_DIR/main.txt" "$AAR_DIR/all.txt" > "$AAR_DIR/aars.now"
if ! cmp -s "$AAR_DIR/aars.now" "$AAR_DIR/aars.extracted"; then
  rm -rf "$AAR_DIR/unpacked" "$BUILD_DIR/classes" "$BUILD_DIR/test-classes"
  mkdir -p "$AAR_DIR/unpacked" "$BUILD_DIR/classes" "$BUILD_DIR/test-classes"
fi

# unpack_aar <aar> <classes-dest>  -> echoes unpack dir
unpack_aar() {
  local aar=$1 dest=$2 name dir
  name=$(basename "$aar" .aar)
  dir="$AAR_DIR/unpacked/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt2-only shorthand <id name="x"/> in values -> aapt v1 form <item type="id" name="x"/>
    if [ -d "$dir/res" ]; then
      { grep -rlE '<id name=' "$dir/res" --include='*.xml' || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    fi
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/MANIFEST.MF'
    done
    touch "$dir/.done"
  fi
  echo "$dir"
}

RES_ARGS=() ; ASSET_ARGS=() ; PKGS=()
is_main() { local x; for x in "${MAIN_AARS[@]}"; do [ "$x" = "$1" ] && return 0; done; return 1; }

for aar in "${MAIN_AARS[@]}"; do
  dir=$(unpack_aar "$aar" "$BUILD_DIR/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ]; then ASSET_ARGS+=(-A "$dir/assets"); fi
  if [ -s "$dir/R.txt" ] || [ -d "$dir/res" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
for aar in "${ALL_AARS[@]}"; do
  is_main "$aar" || unpack_aar "$aar" "$BUILD_DIR/test-classes" >/dev/null
done
mv "$AAR_DIR/aars.now" "$AAR_DIR/aars.extracted"

APP_PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
[ -n "${STUB_PKGS:-}" ] && PKGS+=(${STUB_PKGS//:/ })
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -v -x -F "$APP_PKG" | sort -u | paste -sd: -)
[ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS" "${ASSET_ARGS[@]}")

# aapt only when an input changed
STAMP="$AAR_DIR/aapt.stamp"
INPUTS=("$APP_RES" "$STUB_RES"); [ -d "$APP_ASSETS" ] && INPUTS+=("$APP_ASSETS")
if [ ! -f "$AP" ] || [ ! -f "$STAMP" ] || [ "$MANIFEST" -nt "$STAMP" ] || ! cmp -s "$AAR_DIR/main.txt" "$STAMP" \
   || [ -n "$(find "${INPUTS[@]}" -newer "$STAMP" -print -quit)" ]; then
  rm -rf "$GEN"; mkdir -p "$GEN"; rm -f "$AP"
  echo "[android-res] aapt: ${#RES_ARGS[@]} lib res args, extra packages: $EXTRA"
  # first -S wins on conflicts, so the app's res comes first, then AARs in dependency order
  "$AAPT" package -f -m --auto-add-overlay --no-crunch \
    --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
    -M "$MANIFEST" -I "$FRAMEWORK_RES" \
    -S "$APP_RES" -S "$STUB_RES" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
    ${EXTRA:+--extra-packages "$EXTRA"} \
    -J "$GEN" -F "$AP"
  cp "$AAR_DIR/main.txt" "$STAMP"   # stamp = the AAR list it was built from
else
  echo "[android-res] resources up to date"
fi

# Robolectric "build system API": read from the test classpath by org.robolectric.internal.DefaultManifestFactory
cat > "$TEST_CFG_DIR/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$APP_RES
android_merged_assets=$APP_ASSETS
android_resource_apk=$AP
android_custom_package=$APP_PKG
PROPS
echo "[android-res] ${#MAIN_AARS[@]} main AARs, $(( ${#ALL_AARS[@]} - ${#MAIN_AARS[@]} )) test-only AARs; wrote $AP and test_config.properties"
