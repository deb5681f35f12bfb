package com.fenreren.punjabnewsexpress.activity;

/**
 * Holds four string values with generic names and accessors. Every field is null until its setter
 * is called.
 */
public class NewsItem {
    private String first;
    private String second;
    private String third;
    private String fourth;

    /**
     * These statements assign each field to itself, so an object created here starts with all four
     * fields null.
     */
    public NewsItem() {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public String getFourth() {
        return fourth;
    }

    public String getThird() {
        return third;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

}
