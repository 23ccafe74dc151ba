/*
 * Holds one review: a title, a message, date text and a numeric rating.
 */
package com.raltaza.Models;

public class ModelReview {
    private String title;
    private String reviewMsg;
    /**
     * The date is kept as text, so ordering reviews by it compares strings rather than dates.
     */
    private String tvRatingDate;
    /**
     * ratingValue is the only numeric field and reads 0.0 until it is set.
     */
    private double ratingValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReviewMsg() {
        return reviewMsg;
    }

    public void setReviewMsg(String reviewMsg) {
        this.reviewMsg = reviewMsg;
    }

    public String getTvRatingDate() {
        return tvRatingDate;
    }

    public void setTvRatingDate(String tvRatingDate) {
        this.tvRatingDate = tvRatingDate;
    }

    public double getRatingValue() {
        return ratingValue;
    }

    public void setRatingValue(double ratingValue) {
        this.ratingValue = ratingValue;
    }
}
