/*
 * One submitted consultation, complaint or suggestion, with its reply and both times, exposed only
 * through getters.
 */
package com.app.zzqx.bean;

/**
 * member/complaint_answer row: type 1 consultation, 2 complaint, 3 suggestion; answer is ""
 * while unanswered.
 */
public class ComplaintAnswerBean {
    private int id;
    private int type;
    private String title;
    private String content;
    private String create_time;
    /**
     * Check for null as well as empty before treating the message as answered, because the
     * unanswered value is an empty string.
     */
    private String answer;
    private String answer_time;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswer_time() {
        return answer_time;
    }
}
