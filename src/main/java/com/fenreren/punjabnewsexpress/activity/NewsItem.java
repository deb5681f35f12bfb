package com.fenreren.punjabnewsexpress.activity;

/**
 * One feed element: its headline, link, image address and category code. Every field is null until
 * its setter is called.
 */
public class NewsItem {
    private String headline;
    private String link;
    private String image;
    private String categoryCode;

    public NewsItem() {
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getHeadline() {
        return headline;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

}
