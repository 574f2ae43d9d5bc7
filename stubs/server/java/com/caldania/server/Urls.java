/*
 * Stands in for the maker's backend: the absolute addresses of the pages, images and uploads the
 * replacement server serves under its H5 base (http://<host the app called>/h5/).
 */
package com.caldania.server;

record Urls(String h5) {

    /** A placeholder image of one colour (RRGGBB); name only tells the images apart. */
    String image(String color, String name) {
        return h5 + "img/" + color + "/" + name + ".png";
    }

    /** The explainer page of a phase; type is the phase's periodType. */
    String phase(int type) {
        return h5 + "phase/" + type + ".html";
    }

    /** kind is encyclopedia, column or habit. */
    String page(String kind, String id) {
        return h5 + kind + "/" + id + ".html";
    }

    String upload(String userId, String fileName) {
        return h5 + "upload/" + userId + "/" + fileName;
    }
}
