package com.talrolia.intelligenceportal.model;

/**
 * The identity-photo service's answer to a face check (request 2353), read with fastjson:
 * {"code":..,"message":..,"data":{"incorrect":..,"score":..,"message":..}}.
 */
public class DetectionResponse {
    private String message;
    private Data data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /** 100 when the face matches the identity card. */
        private int incorrect;
        private double score;
        private String message;

        public int getIncorrect() {
            return incorrect;
        }

        public void setIncorrect(int incorrect) {
            this.incorrect = incorrect;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
