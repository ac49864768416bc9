/*
 * One FAQ question: id, title, content, type and publish time. The four group classes add nothing
 * to it, so every group has this shape, and FaqAdapter shows only the title.
 */
package com.lordarex.sdk.bean.faq;

/** One question of the FAQ, the same shape in every group. */
public class FaqItem {
    private int id;
    private String title;
    private String content;
    private String type;
    private String publishTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPublishTime() { return publishTime; }
    public void setPublishTime(String publishTime) { this.publishTime = publishTime; }
}
