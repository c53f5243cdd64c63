/*
 * Stand-in for the app's own HTTP server, which can't be had: www.filmsite.example/movies/Cini_pam/,
 * cinema-news.example/movies/Cini_pam/, www.cinesite.example/cine_app/ and the image hosts, all of
 * which stubs/hosts maps to 127.0.0.1. Written from what the app's code posts and reads back. Each
 * endpoint answers from seed.json and from what the app sent while this runs (registrations, codes,
 * names, states, GCM ids, feedback, comments), kept in memory. Any other GET, and any .jpg/.png/.gif
 * path, gets placeholder.png; any other POST gets 404.
 *
 * In place of the SMS, each code issued is printed. GET /stub/otp?number=N returns the last code
 * issued for N. GET /stub/reply?path=P&body=B makes path P answer B from then on, and without body
 * closes P's connections unanswered (a failed connection, which the app reads as null); GET
 * /stub/reply with no path ends every such reply. These two endpoints are this stand-in's own test
 * hooks, not part of the app's server.
 *
 * Run alone: java filmserver.FilmServer [port] (default 80). Tests call FilmServer.start(). It
 * listens on -Dfilmserver.host (default 127.0.0.1) and reads its files from the folder given by
 * -Dfilmserver.dir (default stubs/server, under the project folder).
 */
package filmserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import filmserver.Seed.*;

public class FilmServer {
    /** Rows per page of the lists paged by last_id (films, film reviews, news). */
    static final int PAGE = 4;
    static final String APP = "/movies/Cini_pam/", NEWS = "/cine_app/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static boolean started;

    final Seed d;
    final byte[] placeholder;
    final Map<String, Endpoint> routes = new HashMap<>();
    final Map<String, User> users = new HashMap<>();      // by phone number
    final Map<String, String> codes = new HashMap<>();    // phone number -> last code issued
    final Map<String, String> states = new HashMap<>();   // imei -> state
    final Map<String, String> gcmIds = new HashMap<>();   // phone number -> GCM registration id
    final List<String> feedback = new ArrayList<>();
    final Map<String, String> replies = new HashMap<>(); // path -> the body it answers, null = no answer
    final Random random = new Random();

    /** A reply: a String is sent as it is, anything else as JSON. */
    interface Endpoint { Object reply(Form p); }

    static class User { String imei = "", name = ""; boolean verified; }

    /** Posted form values (ISO-8859-1, as the app sends them); a missing one reads as "". */
    @SuppressWarnings("serial")
    static class Form extends HashMap<String, String> {
        @Override public String get(Object k) { String v = super.get(k); return v == null ? "" : v; }

        void parse(String s) {
            if (s == null) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                put(decode(i < 0 ? pair : pair.substring(0, i), "ISO-8859-1"), i < 0 ? "" : decode(pair.substring(i + 1), "ISO-8859-1"));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        serve(port);
        System.out.println("filmserver: listening on port " + port);
    }

    /**
     * Starts the stand-in on port 80 unless it already runs in this JVM (a bound port counts
     * as running, as when another class loader started it). Its threads are daemons.
     */
    public static synchronized void start() {
        if (started) return;
        final Throwable[] failed = {null};
        Thread t = new Thread(() -> {
            try {
                serve(80);
            } catch (BindException e) {
                // already running
            } catch (Throwable e) {
                failed[0] = e;
            }
        }, "filmserver-start");
        t.setDaemon(true); // the server's own threads inherit this
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failed[0] != null) throw new IllegalStateException("filmserver: could not start", failed[0]);
        started = true;
    }

    static void serve(int port) throws IOException {
        FilmServer fs = new FilmServer(new File(System.getProperty("filmserver.dir", "stubs/server")));
        String host = System.getProperty("filmserver.host", "127.0.0.1");
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", fs::handle); // no executor: one request at a time, so no locks
        server.start();
    }

    FilmServer(File dir) throws IOException {
        try (Reader r = Files.newBufferedReader(new File(dir, "seed.json").toPath(), StandardCharsets.UTF_8)) {
            d = GSON.fromJson(r, Seed.class);
        }
        placeholder = Files.readAllBytes(new File(dir, "placeholder.png").toPath());
        account();
        lists();
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Form p = new Form();
            p.parse(ex.getRequestURI().getRawQuery());
            p.parse(new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1));
            Endpoint e = routes.get(path);
            if (replies.containsKey(path)) {
                if (replies.get(path) == null) ex.close();
                else send(ex, 200, "text/html; charset=UTF-8", replies.get(path).getBytes(StandardCharsets.UTF_8));
            } else if (e != null) {
                System.out.println("filmserver: " + path + " " + p);
                Object r = e.reply(p);
                boolean text = r instanceof String;
                send(ex, 200, text ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8",
                        (text ? (String) r : GSON.toJson(r)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/stub/otp")) {
                String code = codes.get(p.get("number"));
                send(ex, code == null ? 404 : 200, "text/plain; charset=UTF-8",
                        (code == null ? "" : code).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/stub/reply")) {
                if (p.containsKey("path")) replies.put(p.get("path"), p.containsKey("body") ? p.get("body") : null);
                else replies.clear();
                send(ex, 200, "text/plain", new byte[0]);
            } else if (ex.getRequestMethod().equals("GET") || path.toLowerCase().matches(".*\\.(jpe?g|png|gif)")) {
                send(ex, 200, "image/png", placeholder);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    void on(String dir, String name, Endpoint e) {
        routes.put(dir + name, e);
    }

    // ---- account: registration, codes, names, state, GCM ids, feedback ----

    void account() {
        on(APP, "check_user_new.php", p -> d.blocked_numbers.contains(p.get("number")) ? "blocked"
                : users.containsKey(p.get("number")) && users.get(p.get("number")).verified ? "ok" : "notok");
        on(APP, "check_user.php", p -> users.values().stream().anyMatch(u -> u.verified && u.imei.equals(p.get("imei"))) ? "ok" : "notok");
        on(APP, "insertstate.php", p -> {
            states.put(p.get("imei"), p.get("state"));
            return "ok";
        });
        on(APP, "registration.php", p -> {
            if (d.blocked_numbers.contains(p.get("number"))) return "block";
            user(p.get("number")).imei = p.get("imei");
            issueCode(p.get("number"));
            return "sent";
        });
        on(APP, "resent_otp.php", p -> {
            if (d.blocked_numbers.contains(p.get("number"))) return "block";
            issueCode(p.get("number"));
            return "ok";
        });
        on(APP, "registration_check_otp.php", p -> {
            if (!p.get("otp").equals(codes.get(p.get("number")))) return "nomatch";
            User u = user(p.get("number"));
            u.verified = true;
            u.imei = p.get("imei");
            return "match";
        });
        on(APP, "registerupdation_otp.php", p -> {
            user(p.get("number")).imei = p.get("imei");
            return "ok";
        });
        on(APP, "check_otpmyaccount.php", p -> {
            if (!p.get("otp").equals(codes.get(p.get("newnumber")))) return "nomatch";
            User u = users.containsKey(p.get("oldnumber")) ? users.remove(p.get("oldnumber")) : new User();
            u.verified = true;
            u.imei = p.get("imei");
            users.put(p.get("newnumber"), u);
            return "match";
        });
        on(APP, "get_user_name.php", p -> users.containsKey(p.get("number"))
                ? list(row("name", users.get(p.get("number")).name)) : list());
        on(APP, "registerupdate_new.php", p -> {
            user(p.get("number")).name = dec(p.get("name"));
            return "ok";
        });
        on(APP, "gcm_project_id.php", p -> list(row("project_number", d.gcm_project_number)));
        on(APP, "registergcm_new.php", p -> gcmIds.put(p.get("number"), p.get("regid")) == null ? "insert" : "updated");
        on(APP, "send_feedback.php", p -> {
            feedback.add(p.get("name") + " <" + p.get("email") + ">: " + dec(p.get("message")));
            System.out.println("filmserver: feedback " + feedback.get(feedback.size() - 1));
            return "ok";
        });
    }

    User user(String number) {
        return users.computeIfAbsent(number, k -> new User());
    }

    void issueCode(String number) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(number, code);
        System.out.println("filmserver: SMS to " + number + ": your verification code is " + code);
    }

    // ---- films, show times, favourites, reviews, media, galleries, news ----

    void lists() {
        on(APP, "flash_news.php", p -> list(row("title", d.flash_news, "project_number", d.gcm_project_number)));
        on(APP, "pager_loding_upcomingmovies.php", p -> map(where(d.films, f -> f.upcoming.equals("yes")),
                f -> row("f_name", f.name, "image", f.image)));

        on(APP, "load_film_exp_list_new.php", p -> {
            Map<String, List<Object>> byFilm = new LinkedHashMap<>();
            for (Theatre t : theatresIn(p.get("dist")))
                for (Show s : t.shows)
                    byFilm.computeIfAbsent(s.film, k -> new ArrayList<>())
                            .add(row("name", t.name, "lat", t.lat, "lon", t.lon, "phone", t.phone, "time", s.time));
            List<Object> out = new ArrayList<>();
            byFilm.forEach((film, theat) -> out.add(row("film", list(brief(film)), "theat", theat)));
            return out;
        });
        on(APP, "load_theatres_exp_list.php", p -> map(theatresIn(p.get("dist")), t -> row(
                "film", map(t.shows, s -> brief(s.film, "time", s.time)),
                "theat", list(row("name", t.name, "lat", t.lat, "lon", t.lon, "phone", t.phone)))));
        on(APP, "theater_list.php", p -> {
            List<Object> out = new ArrayList<>();
            for (Theatre t : theatres())
                for (Show s : t.shows)
                    if (same(s.film, p.get("fname"))) out.add(row("name", t.name, "time", s.time, "film", s.film, "lat", t.lat, "lon", t.lon));
            return out;
        });
        on(APP, "load_fav_film_details.php", p -> map(where(map(posted(p), this::film), f -> f != null),
                f -> row("f_name", f.name, "rating", f.rating, "image", f.image)));
        on(APP, "load_fav_theatre_details.php", p -> map(posted(p), name -> {
            Theatre t = theatres().stream().filter(x -> same(x.name, name)).findFirst().orElse(null);
            List<Show> shows = t == null ? Collections.<Show>emptyList() : where(t.shows, s -> film(s.film) != null);
            return row("name", name, "films", map(shows, s -> {
                Film f = film(s.film);
                return row("name", f.name, "time", s.time, "rating", f.rating, "image", f.image);
            }));
        }));
        on(APP, "notification_msg_feach.php", p -> d.notifications.isEmpty() ? "null"
                : map(d.notifications, n -> row("date", n.date, "title", n.title, "message", n.message)));

        on(APP, "load_fname_list.php", p -> map(d.films, f -> row("f_name", f.name)));
        on(APP, "load_all_films.php", p -> map(page(where(d.films, f -> has(f.name, p.get("Key"))), "", f -> f.id),
                f -> filmRow(f, true)));
        on(APP, "load_all_films_updated.php", p -> map(page(d.films, p.get("last_id"), f -> f.id), f -> filmRow(f, true)));
        on(APP, "load_all_film_review.php", p -> map(page(where(d.films, f -> has(f.name, p.get("Key"))), "", f -> f.id),
                f -> filmRow(f, false)));
        on(APP, "load_all_film_updated_review.php", p -> map(page(d.films, p.get("last_id"), f -> f.id), f -> filmRow(f, false)));
        on(APP, "Load_review_home.php", p -> {
            Film f = film(p.get("f_name"));
            if (f == null) return list();
            String n = f.name;
            int photos = where(d.galleries, g -> same(g.film, n)).stream().mapToInt(g -> g.photos.size()).sum();
            return list(row("image", f.image, "rating", f.rating, "comments", count(d.comments, c -> same(c.film, n)),
                    "review", f.review, "no", count(theatres(), t -> t.shows.stream().anyMatch(s -> same(s.film, n))),
                    "nosong", count(d.songs, c -> same(c.film, n)), "tr_no", count(d.trailers, c -> same(c.film, n)),
                    "po", String.valueOf(photos), "ly", count(d.lyrics, l -> same(l.film, n)),
                    "director", f.director, "starring", f.starring, "language", f.language,
                    "a_no", count(d.admin_reviews, r -> same(r.film, n)), "r_date", f.r_date));
        });
        on(APP, "load_top_ten_movies.php", p -> {
            List<Film> top = where(d.films, f -> f.upcoming.equals("no"));
            top.sort((a, b) -> Float.compare(rating(b), rating(a)));
            return map(top.subList(0, Math.min(10, top.size())), f -> row("name", f.name, "rating", f.rating,
                    "image", f.image, "imageo", f.image, "comments", count(d.comments, c -> same(c.film, f.name))));
        });
        on(APP, "upcoming_films.php", p -> map(where(d.films, f -> f.upcoming.equals("yes") && has(f.name, p.get("key"))),
                f -> row("f_name", f.name, "r_date", f.r_date, "image", f.image, "reviews", f.review)));

        on(APP, "load_reviews_and_comments.php", p -> {
            List<Comment> mine = where(d.comments, c -> same(c.film, p.get("film")));
            Collections.reverse(mine); // newest first
            return map(mine, c -> row("rating", c.rating, "comment", c.comment, "u_name", c.u_name, "imei", c.imei,
                    "date", c.date, "image", c.image, "myimage", "", "id", c.id, "mobilenumber", c.mobilenumber));
        });
        on(APP, "insert_comments_new.php", p -> {
            Film f = film(p.get("film"));
            if (f == null) return "error";
            Comment c = new Comment();
            c.comment = dec(p.get("comments"));
            if (c.comment.trim().isEmpty()) return "failed";
            c.id = String.valueOf(d.comments.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(0) + 1);
            c.film = f.name;
            c.rating = p.get("rating").equals("null") ? "" : p.get("rating");
            c.u_name = dec(p.get("name"));
            c.imei = p.get("imei");
            c.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            c.image = "";
            c.mobilenumber = p.get("ph_no");
            d.comments.add(c);
            return "inserted";
        });
        on(APP, "comment_update.php", p -> {
            for (Comment c : d.comments)
                if (c.id.equals(p.get("id"))) {
                    c.comment = dec(p.get("comment"));
                    return "updated";
                }
            return "error";
        });

        on(APP, "load_admin_review.php", p -> {
            String name = p.get("name");
            List<Object> out = new ArrayList<>();
            for (Film f : d.films) {
                String n = count(d.admin_reviews, r -> same(r.film, f.name));
                if (n.equals("0") || !(name.equals("test") || name.equals("list") || same(name, f.name))) continue;
                out.add(name.equals("list") ? row("f_name", f.name) : row("img", f.image, "name", f.name, "nums", n, "id", f.id));
            }
            return out;
        });
        on(APP, "load_admin_review_detail.php", p -> map(where(d.admin_reviews, r -> same(r.film, p.get("name"))),
                r -> row("img", r.img, "name", r.title, "comment", r.comment, "date", r.date, "author", r.author, "id", r.id)));
        on(APP, "load_admin_comment.php", p -> map(where(d.admin_reviews, r -> same(r.film, p.get("fname"))),
                r -> row("title1", r.title, "author", r.author, "comment", r.comment)));

        on(APP, "load_fname_song.php", p -> {
            switch (p.get("fun")) {
                case "song": return fnames(d.songs, c -> c.film);
                case "trail": return fnames(d.trailers, c -> c.film);
                case "lyrics": return fnames(d.lyrics, l -> l.film);
                case "upcom": return fnames(where(d.films, f -> f.upcoming.equals("yes")), f -> f.name);
                case "album": return map(d.albums, a -> row("album", a.name));
                case "gallery": return map(where(d.galleries, g -> same(g.category, p.get("cat"))), g -> row("cat_name", g.cat_name));
                default: return list();
            }
        });
        on(APP, "load_songs.php", p -> map(where(distinct(d.songs, c -> c.film), n -> has(n, p.get("key"))), n -> row(
                "nums", count(d.songs, c -> same(c.film, n)), "image", poster(n), "title", n, "f_name", n)));
        on(APP, "load_trailers.php", p -> map(where(distinct(d.trailers, c -> c.film), n -> has(n, p.get("key"))), n -> row(
                "id", film(n) == null ? "" : film(n).id, "trail_no", count(d.trailers, c -> same(c.film, n)),
                "image", poster(n), "title", n, "f_name", n)));
        on(APP, "load_song_list.php", p -> {
            List<Clip> clips = where(p.get("fun").equals("song") ? d.songs : p.get("fun").equals("trai") ? d.trailers
                    : Collections.<Clip>emptyList(), c -> same(c.film, p.get("film")));
            return clips.isEmpty() ? "0" : map(clips, c -> row("song", c.video, "title", c.title));
        });
        on(APP, "load_albumsongs.php", p -> {
            if (p.get("key").isEmpty()) return map(d.albums, this::albumRow);
            Album a = d.albums.stream().filter(x -> same(x.name, p.get("key"))).findFirst().orElse(null);
            return a == null || a.songs.isEmpty() ? "0" : map(a.songs, s -> row("link", s.link, "title", s.title));
        });
        on(APP, "load_albumsongs_search.php", p -> map(where(d.albums, a -> has(a.name, p.get("key"))), this::albumRow));
        on(APP, "load_short_film.php", p -> map(where(d.short_films, s -> p.get("lan").isEmpty() || same(s.lan, p.get("lan"))),
                s -> row("title", s.title, "url", s.url, "image", s.image)));
        on(APP, "load_lyrics.php", p -> fnames(where(d.lyrics, l -> has(l.film, p.get("key"))), l -> l.film));
        on(APP, "load_lyrics_list.php", p -> {
            List<Lyric> ly = where(d.lyrics, l -> same(l.film, p.get("film")));
            return ly.isEmpty() ? "null" : map(ly, l -> row("title", l.title, "description", l.description,
                    "singer", l.singer, "music", l.music, "lyricist", l.lyricist));
        });

        on(APP, "load_movie_gallery.php", p -> map(d.gallery_categories, c -> row("title", c.title, "image", c.image, "category", c.category)));
        on(APP, "Movie_gallery_Main.php", p -> map(where(d.galleries, g -> (p.get("cate").isEmpty() || same(g.category, p.get("cate")))
                && has(g.cat_name, p.get("key"))), g -> row("image", g.image, "cat_name", g.cat_name, "title", g.title, "id", g.id)));
        on(APP, "Movie_gallery_Main_01.php", p -> {
            List<Object> out = new ArrayList<>();
            for (Gallery g : where(d.galleries, g -> same(g.cat_name, p.get("fname")) || same(g.film, p.get("fname"))))
                for (Photo ph : g.photos) out.add(row("image_hd", ph.image_hd, "image", ph.image));
            return out;
        });
        on(APP, "load_gallery_list.php", p -> {
            List<Gallery> gs = where(d.galleries, g -> same(g.film, p.get("fname")));
            return gs.isEmpty() ? "0" : map(gs, g -> row("title", g.title, "image", g.image, "category", g.category, "cat_name", g.cat_name));
        });

        on(NEWS, "film_news.php", p -> map(page(d.news, "", n -> n.id), this::newsRow));
        on(NEWS, "filmnews_update.php", p -> map(page(d.news, p.get("last_id"), n -> n.id), this::newsRow));
    }

    Map<String, Object> filmRow(Film f, boolean status) {
        Map<String, Object> r = row("id", f.id, "name", f.name, "rating", f.rating, "image", f.image,
                "comments", count(d.comments, c -> same(c.film, f.name)));
        if (status) r.put("status", f.upcoming);
        return r;
    }

    Map<String, Object> albumRow(Album a) {
        return row("nums", String.valueOf(a.songs.size()), "id", a.id, "name", a.name,
                "link", a.songs.isEmpty() ? "" : a.songs.get(0).link, "image", a.image);
    }

    Map<String, Object> newsRow(News n) {
        return row("image", n.image, "category", n.category, "title", n.title, "description", n.description, "date", n.date, "id", n.id);
    }

    /**
     * A film as the show-time lists carry it, plus the given keys and values; a name not among the
     * films (No Show) has rating 0 and no image.
     */
    Map<String, Object> brief(String name, Object... more) {
        Film f = film(name);
        Map<String, Object> r = row("f_name", name, "rating", f == null ? "0" : f.rating, "image", f == null ? "" : f.image);
        r.putAll(row(more));
        return r;
    }

    Film film(String name) {
        return d.films.stream().filter(f -> same(f.name, name)).findFirst().orElse(null);
    }

    String poster(String name) {
        return film(name) == null ? "" : film(name).image;
    }

    List<Theatre> theatres() {
        List<Theatre> all = new ArrayList<>();
        for (District x : d.districts) all.addAll(x.theatres);
        return all;
    }

    List<Theatre> theatresIn(String district) {
        for (District x : d.districts) if (same(x.name, district)) return x.theatres;
        return Collections.emptyList();
    }

    /** The names posted as size, name0 .. name{size-1}. */
    static List<String> posted(Form p) {
        List<String> names = new ArrayList<>();
        int size = p.get("size").matches("\\d+") ? Integer.parseInt(p.get("size")) : 0;
        for (int i = 0; i < size; i++) names.add(p.get("name" + i));
        return names;
    }

    /** The rows after the one whose id is lastId ("" = from the start), at most PAGE of them. */
    static <T> List<T> page(List<T> all, String lastId, Function<T, String> id) {
        int from = lastId.isEmpty() ? 0 : -1;
        for (int i = 0; i < all.size() && from < 0; i++) if (id.apply(all.get(i)).equals(lastId)) from = i + 1;
        return from < 0 ? Collections.<T>emptyList() : all.subList(from, Math.min(from + PAGE, all.size()));
    }

    static <T> List<T> where(List<T> l, Predicate<T> keep) {
        return l.stream().filter(keep).collect(Collectors.toList());
    }

    static <T, R> List<R> map(List<T> l, Function<T, R> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    static <T> String count(List<T> l, Predicate<T> keep) {
        return String.valueOf(l.stream().filter(keep).count());
    }

    static <T> List<String> distinct(List<T> l, Function<T, String> name) {
        return new ArrayList<>(new LinkedHashSet<>(map(l, name)));
    }

    /** [{f_name}] for each distinct film name. */
    static <T> List<Object> fnames(List<T> l, Function<T, String> name) {
        return map(distinct(l, name), n -> row("f_name", n));
    }

    static List<Object> list(Object... rows) {
        return new ArrayList<>(java.util.Arrays.asList(rows));
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    /** True when key is "" or part of text, ignoring case. */
    static boolean has(String text, String key) {
        return text.toLowerCase().contains(key.trim().toLowerCase());
    }

    static float rating(Film f) {
        try {
            return Float.parseFloat(f.rating);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The second URL-decoding of the values the app URL-encodes itself (UTF-8). */
    static String dec(String s) {
        return decode(s, "UTF-8");
    }

    static String decode(String s, String charset) {
        try {
            return URLDecoder.decode(s, charset);
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }
}
