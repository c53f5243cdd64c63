/*
 * The data of the stand-in for the app's server (see FilmServer), as read from
 * stubs/server/seed.json with Gson. Comments grow while the stand-in runs; the rest is fixed.
 */
package filmserver;

import java.util.List;

class Seed {
    String gcm_project_number, flash_news;
    List<String> blocked_numbers;
    List<Film> films;
    List<District> districts;
    List<Clip> songs, trailers;
    List<Album> albums;
    List<ShortFilm> short_films;
    List<Lyric> lyrics;
    List<Category> gallery_categories;
    List<Gallery> galleries;
    List<AdminReview> admin_reviews;
    List<Comment> comments;
    List<News> news;
    List<Notification> notifications;

    /** upcoming is "yes" or "no"; rating is "" for a film not rated yet. */
    static class Film { String id, name, rating, image, review, director, starring, language, r_date, upcoming; }
    static class District { String name; List<Theatre> theatres; }
    /** lat/lon "0" = no location, phone "" = no phone; a show of film "No Show" = nothing on. */
    static class Theatre { String name, lat, lon, phone; List<Show> shows; }
    static class Show { String film, time; }
    /** A song or trailer of a film; video is a YouTube video id. */
    static class Clip { String film, title, video; }
    static class Album { String id, name, image; List<Track> songs; }
    static class Track { String title, link; }
    static class ShortFilm { String title, url, image, lan; }
    static class Lyric { String film, title, description, singer, music, lyricist; }
    static class Category { String category, title, image; }
    static class Gallery { String id, category, cat_name, title, film, image; List<Photo> photos; }
    static class Photo { String image, image_hd; }
    static class AdminReview { String id, film, title, author, comment, date, img; }
    static class Comment { String id, film, rating, comment, u_name, imei, date, image, mobilenumber; }
    static class News { String id, category, title, description, date, image; }
    static class Notification { String date, title, message; }
}
