/*
 * Holds one response made of several sections, each a list of its own row type. The class and its
 * rows expose only getters, so every value comes from whatever fills the fields. UnawaresBean also
 * tells a multi-type list which layout each row takes. CountrysideEcommerceBean reuses
 * HealthyPensionBean's fields unchanged.
 */
package com.app.zzqx.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * article/ambition_index: the sections of the "Zzqx3" page.
 */
public class ArticleAmbitionIndex {
    /**
     * Any of these lists is null when its key is missing, because nothing here gives them a
     * default.
     */
    private List<AmbitionBean> ambition;
    private List<UnawaresBean> unawares;
    private List<VideoBean> video;
    private List<ProjectTacklingBean> projectTackling;
    private List<HealthyPensionBean> healthyPension;
    private List<CountrysideEcommerceBean> countrysideEcommerce;

    public List<AmbitionBean> getAmbition() {
        return ambition;
    }

    public List<UnawaresBean> getUnawares() {
        return unawares;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    public List<ProjectTacklingBean> getProjectTackling() {
        return projectTackling;
    }

    public List<HealthyPensionBean> getHealthyPension() {
        return healthyPension;
    }

    public List<CountrysideEcommerceBean> getCountrysideEcommerce() {
        return countrysideEcommerce;
    }

    /**
     * A tile: cover is the tile image URL.
     */
    public static class AmbitionBean {
        private int id;
        private String name;
        /**
         * Unlike the other section rows, this is a single URL string, not a list joined to a
         * suffix.
         */
        private String cover;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }
    }

    /**
     * itemType 1 = one image, 2 = two images; image URL = suffix + cover[i].
     */
    public static class UnawaresBean implements MultiItemEntity {
        private int id;
        private String title;
        private String introduce;
        /**
         * May hold any number of entries; getItemType reads its size when itemType is neither 1
         * nor 2.
         */
        private List<String> cover;
        private String suffix;
        /**
         * Stays 0 when the key is absent, since an unset int is 0. Any value other than 1 or 2
         * falls back to counting the covers.
         */
        private int itemType;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public List<String> getCover() {
            return cover;
        }

        public String getSuffix() {
            return suffix;
        }

        @Override
        public int getItemType() {
            // Only 1 and 2 have layouts; without the key, the number of covers decides.
            if (itemType == 1 || itemType == 2) {
                return itemType;
            }
            // Example: itemType 0 with three covers gives 2; with one cover, no covers, or a null
            // list it gives 1.
            return cover != null && cover.size() >= 2 ? 2 : 1;
        }
    }

    /**
     * Carries no id, unlike the other section rows.
     */
    public static class VideoBean {
        private String video;
        private String title;

        public String getVideo() {
            return video;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Has HealthyPensionBean's fields plus create_time and showname, but is declared separately,
     * so the two types cannot stand in for each other.
     */
    public static class ProjectTacklingBean {
        private int id;
        private String title;
        private String introduce;
        private List<String> cover;
        private String suffix;
        private String create_time;
        private String showname;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public List<String> getCover() {
            return cover;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getShowname() {
            return showname;
        }
    }

    /**
     * Its fields are also the whole field set of CountrysideEcommerceBean.
     */
    public static class HealthyPensionBean {
        private int id;
        private String title;
        private String introduce;
        private List<String> cover;
        private String suffix;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public List<String> getCover() {
            return cover;
        }

        public String getSuffix() {
            return suffix;
        }
    }

    /**
     * Adds nothing. Its rows read exactly HealthyPensionBean's five fields, and an instance can go
     * anywhere a HealthyPensionBean is expected.
     */
    public static class CountrysideEcommerceBean extends HealthyPensionBean {
    }
}
