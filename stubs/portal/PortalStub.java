/*
 * Stand-in for the university's student portal (an ASP.NET WebForms site), written from what the
 * app sends and reads. It keeps accounts, sessions, passwords and finished surveys in memory and
 * renders every page from a plain data file of students, courses, attendance, results and seats.
 *
 *   java stubs/portal/PortalStub.java [port] [data file]     (defaults: 8080, stubs/portal/portal-data.tsv)
 *
 * It binds 127.0.0.1 only. Point the app at it with -Dportal.url=http://127.0.0.1:PORT/
 */

package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class PortalStub {
    static final String[] SURVEY_KINDS = {"Course", "Teacher", "Mid Term"};
    /** Questions in each question group of a survey, by kind. */
    static final int[][] SURVEY_GROUPS = {{4, 4, 5, 5, 4, 4, 4, 3, 2, 2, 1, 6}, {13, 5, 2}, {4, 1}};
    static final String Q = "ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$";
    static final DateTimeFormatter NEW_DATE = DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy", Locale.ENGLISH);
    static final DateTimeFormatter OLD_DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    /** Rows of the data file by their first column; each row keeps its other columns. */
    final Map<String, List<String[]>> rows = new LinkedHashMap<>();
    final Map<String, String> passwords = new ConcurrentHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Answers of finished surveys, by enrollment, course code and kind. */
    final Map<String, Map<String, String>> surveys = new ConcurrentHashMap<>();
    final SecureRandom random = new SecureRandom();
    HttpServer server;

    static class Session {
        String enrollment;
        String captcha;
    }

    public PortalStub(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] cells = line.split("\t", -1);
            rows.computeIfAbsent(cells[0], k -> new ArrayList<>()).add(java.util.Arrays.copyOfRange(cells, 1, cells.length));
        }
        for (String[] s : table("student")) passwords.put(s[0], s[1]);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/portal/portal-data.tsv");
        new PortalStub(data).start(port);
        System.out.println("Portal stand-in on http://127.0.0.1:" + port + "/");
    }

    public PortalStub start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8), null);
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String password(String enrollment) {
        return passwords.get(enrollment);
    }

    /** The answers a finished survey was posted with, by field name; null while it is open. */
    public Map<String, String> surveyAnswers(String enrollment, String code, String kind) {
        return surveys.get(enrollment + "/" + code + "/" + kind);
    }

    List<String[]> table(String name) {
        return rows.getOrDefault(name, new ArrayList<>());
    }

    List<String[]> of(String name, String enrollment) {
        List<String[]> found = new ArrayList<>();
        for (String[] r : table(name)) if (r[0].equals(enrollment)) found.add(r);
        return found;
    }

    String[] student(String enrollment) {
        List<String[]> s = of("student", enrollment);
        return s.isEmpty() ? null : s.get(0);
    }

    /** Courses of the student's current semester, the semester of the last course row. */
    List<String[]> currentCourses(String enrollment) {
        List<String[]> courses = of("course", enrollment);
        List<String[]> current = new ArrayList<>();
        if (courses.isEmpty()) return current;
        String semester = courses.get(courses.size() - 1)[3];
        for (String[] c : courses) if (c[3].equals(semester)) current.add(c);
        return current;
    }

    String[] course(String enrollment, String code) {
        for (String[] c : of("course", enrollment)) if (c[1].equals(code)) return c;
        return null;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
        Map<String, String> form = "POST".equals(ex.getRequestMethod())
                ? parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : new LinkedHashMap<>();
        String sid = cookie(ex, "ASP.NET_SessionId");
        Session session = sid == null ? null : sessions.get(sid);
        String setCookie = null;
        if (session == null) {
            sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            session = new Session();
            sessions.put(sid, session);
            setCookie = "ASP.NET_SessionId=" + sid + "; path=/; HttpOnly";
        }

        if (path.equals("/HttpHandlers/Captcha.ashx")) {
            send(ex, 200, "image/png", captchaImage(query.getOrDefault("Captcha", "")), setCookie);
            return;
        }
        if (path.equals("/") || path.equals("/Logins/Student/Login.aspx")) {
            String message = "";
            if (!form.isEmpty()) {
                String enrollment = form.getOrDefault("ctl00$BodyPH$tbEnrollment", "");
                String[] s = student(enrollment);
                boolean captchaOk = form.getOrDefault("ctl00$BodyPH$tbCaptcha", "").equalsIgnoreCase(session.captcha);
                if (s != null && captchaOk && form.getOrDefault("ctl00$BodyPH$tbPassword", "").equals(passwords.get(enrollment))
                        && form.getOrDefault("ctl00$BodyPH$ddlInstituteID", "").equals(s[2])) {
                    session.enrollment = enrollment;
                    redirect(ex, "/Sys/Student/Dashboard.aspx", setCookie);
                    return;
                }
                message = "<div class=\"alert alert-danger\"><strong>Error!</strong> Invalid enrollment, password or captcha.</div>";
            }
            session.captcha = newCaptcha();
            page(ex, setCookie, "Login", message
                    + "<input id=\"BodyPH_tbEnrollment\" name=\"ctl00$BodyPH$tbEnrollment\" type=\"text\"/>"
                    + "<input id=\"BodyPH_tbPassword\" name=\"ctl00$BodyPH$tbPassword\" type=\"password\"/>"
                    + "<select id=\"BodyPH_ddlInstituteID\" name=\"ctl00$BodyPH$ddlInstituteID\">"
                    + "<option value=\"1\">Campus 1</option><option value=\"2\">Campus 2</option><option value=\"3\">Campus 3</option></select>"
                    + captchaFields(session) + "<input type=\"submit\" name=\"ctl00$BodyPH$btnLogin\" value=\"Login\"/>");
            return;
        }
        if (path.equals("/Logins/Student/ForgotPassword.aspx")) {
            String message = "";
            if (!form.isEmpty()) {
                String[] s = student(form.getOrDefault("ctl00$BodyPH$tbEnrollment", ""));
                String email = form.getOrDefault("ctl00$BodyPH$tbUniversityEmail", "");
                boolean ok = s != null && (email.equalsIgnoreCase(s[13]) || email.equalsIgnoreCase(s[4]))
                        && form.getOrDefault("ctl00$BodyPH$ddlInstituteID", "").equals(s[2])
                        && form.getOrDefault("ctl00$BodyPH$tbCaptcha", "").equalsIgnoreCase(session.captcha);
                message = ok ? "<div class=\"alert alert-success\"><strong>Success!</strong> A password reset link has been sent to " + esc(email) + ".</div>"
                        : "<div class=\"alert alert-danger\"><strong>Error!</strong> Provided information is invalid.</div>";
            }
            session.captcha = newCaptcha();
            page(ex, setCookie, "Forgot Password", message
                    + "<input name=\"ctl00$BodyPH$tbEnrollment\"/><input name=\"ctl00$BodyPH$tbUniversityEmail\"/>" + captchaFields(session));
            return;
        }
        if (path.equals("/Registration.aspx") || path.equals("/CourseAttendance.aspx") || path.equals("/ChangePassword.aspx")
                || path.startsWith("/Sys/")) {
            if (session.enrollment == null) {
                redirect(ex, "/Logins/Student/Login.aspx", setCookie);
                return;
            }
            page(ex, setCookie, path.substring(path.lastIndexOf('/') + 1), portalPage(path, query, form, session.enrollment));
            return;
        }
        send(ex, 404, "text/html", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8), setCookie);
    }

    /** Pages behind the login, rendered for the signed-in student. */
    String portalPage(String path, Map<String, String> query, Map<String, String> form, String enrollment) {
        String[] s = student(enrollment);
        StringBuilder b = new StringBuilder();
        switch (path) {
            case "/Sys/Student/Dashboard.aspx":
                return "<span id=\"ProfileInfo_lblName\">" + esc(s[3]) + "</span><span id=\"ProfileInfo_lblEmail\">" + esc(s[13]) + "</span>";
            case "/Sys/Student/Profile.aspx": {
                String[][] cells = {{"Enrollment", enrollment}, {"Registration No", s[5]}, {"Name", s[3]}, {"Father Name", s[6]},
                        {"Class", s[7]}, {"Degree Duration", s[8]}, {"Intake", s[9]}, {"Max Semester", s[10]}, {"Mobile", s[11]},
                        {"Phone", s[12]}, {"Personal Email", s[4] + " (verified)"}, {"University Email", s[13]},
                        {"Current Address", s[14]}, {"Permanent Address", s[15]}};
                b.append("<table class=\"table table-bordered table-condensed info table-responsive tableCol4\">");
                for (int i = 0; i < cells.length; i += 2) {
                    b.append("<tr><th>").append(esc(cells[i][0])).append("</th><td>").append(esc(cells[i][1]))
                            .append("</td><th>").append(esc(cells[i + 1][0])).append("</th><td>").append(esc(cells[i + 1][1])).append("</td></tr>");
                }
                return b.append("</table>").toString();
            }
            case "/Sys/Student/CourseRegistration/RegisteredCourses.aspx": {
                List<String[]> courses = currentCourses(enrollment);
                String semester = courses.isEmpty() ? "" : courses.get(0)[3];
                b.append("<table class=\"table table-bordered table-responsive table-condensed table-hover\"><caption>")
                        .append(esc(semester)).append(" Registered Courses</caption>")
                        .append("<tr><th>#</th><th>Code</th><th>Title</th><th>Credits</th><th>Class</th><th>Teacher</th><th>Attendance</th></tr>");
                int n = 1;
                for (String[] c : courses) {
                    b.append("<tr><td>").append(n++).append("</td><td>").append(esc(c[1])).append("</td><td>").append(esc(c[2]))
                            .append("</td><td>3</td><td>").append(esc(s[7])).append("</td><td>").append(esc(c[4]))
                            .append("</td><td><a href=\"../Attendance/StudentAttendance.aspx?Course=").append(esc(c[1])).append("\">View</a></td></tr>");
                }
                return b.append("</table>").toString();
            }
            case "/Sys/Student/Attendance/StudentAttendance.aspx": {
                String[] c = course(enrollment, query.getOrDefault("Course", ""));
                if (c == null) return "";
                b.append("<span id=\"BodyPH_lblSemesterID\">").append(esc(c[3])).append("</span><span id=\"BodyPH_lblCourseTitle\">")
                        .append(esc(c[2])).append("</span>")
                        .append("<table id=\"BodyPH_gvAttendanceDetails\" class=\"table-bordered table-hover table AspireGridView\">")
                        .append("<thead><tr><th>#</th><th>Date</th><th>Class</th><th>Room</th><th>Teacher</th><th>Hours</th><th>Present Hours</th></tr></thead><tbody>");
                int n = 1, hours = 0, present = 0;
                for (String[] a : of("attendance", enrollment)) {
                    if (!a[1].equals(c[1])) continue;
                    hours += Integer.parseInt(a[4]);
                    present += Integer.parseInt(a[5]);
                    b.append("<tr><td>").append(n++).append("</td><td>").append(LocalDate.parse(a[2]).format(NEW_DATE)).append("</td><td>")
                            .append(esc(s[7])).append("</td><td>").append(esc(a[3])).append("</td><td>").append(esc(c[4])).append("</td><td>")
                            .append(a[4]).append("</td><td>").append(a[5]).append("</td></tr>");
                }
                String percent = hours == 0 ? "0.00" : String.format(Locale.ENGLISH, "%.2f", 100.0 * present / hours);
                return b.append("</tbody><tfoot><tr><td></td><td></td><td></td><td></td><td>Total</td><td>").append(hours)
                        .append("</td><td>").append(present).append(" Hours: ").append(percent).append("%</td></tr></tfoot></table>").toString();
            }
            case "/Sys/Student/Exams/ExamResult.aspx": {
                for (String[] g : of("gpa", enrollment)) {
                    b.append("<table class=\"table table-bordered table-responsive table-condensed table-hover\"><caption>").append(esc(g[1]))
                            .append("</caption><tr><th>#</th><th>Code</th><th>Title</th><th>Credits</th><th>Grade</th></tr>");
                    int n = 1;
                    for (String[] r : of("result", enrollment)) {
                        if (!r[1].equals(g[1])) continue;
                        b.append("<tr><td>").append(n++).append("</td><td>").append(esc(r[2])).append("</td><td>").append(esc(r[3]))
                                .append("</td><td>").append(esc(r[4])).append("</td><td>").append(esc(r[5])).append("</td></tr>");
                    }
                    b.append("<tr><td colspan=\"2\"></td><td colspan=\"2\">CGPA: ").append(esc(g[3]))
                            .append("</td><td class=\"text-right\">GPA: ").append(esc(g[2])).append("</td></tr></table>");
                }
                return b.toString();
            }
            case "/Sys/Student/ExamSeatingPlan/ExamSeats": {
                List<String[]> seats = of("seat", enrollment);
                String type = seats.isEmpty() ? "" : seats.get(seats.size() - 1)[1];
                if ("ctl00$BodyPH$ddlExamTypeFilter".equals(form.get("__EVENTTARGET"))) type = form.get("ctl00$BodyPH$ddlExamTypeFilter");
                b.append(stateFields()).append("<select name=\"ctl00$BodyPH$ddlExamTypeFilter\"><option value=\"1\">Mid Term</option>")
                        .append("<option value=\"2\">Final Term</option></select>")
                        .append("<table class=\"table-bordered table-striped table-hover table AspireGridView\">")
                        .append("<tr><th>#</th><th>Course</th><th>Code</th><th>Date</th><th>Day</th><th>Time</th><th>Room</th><th>Row</th><th>Column</th></tr>");
                int n = 1;
                for (String[] t : seats) {
                    if (!t[1].equals(type)) continue;
                    LocalDate date = LocalDate.parse(t[4]);
                    b.append("<tr><td>").append(n++).append("</td><td>").append(esc(t[3])).append("</td><td>").append(esc(t[2]))
                            .append("</td><td>").append(date.format(OLD_DATE)).append("</td><td>")
                            .append(date.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH))
                            .append("</td><td>").append(esc(t[5])).append("</td><td>").append(esc(t[6])).append("</td><td>")
                            .append(esc(t[7])).append("</td><td>").append(esc(t[8])).append("</td></tr>");
                }
                return b.append("</table>").toString();
            }
            case "/Sys/Student/QualityAssurance/QualityAssuranceSurveys.aspx": {
                b.append("<table id=\"BodyPH_gvSurveys\" class=\"table table-bordered\"><tr><th>Course</th><th>Survey</th><th>Status</th></tr>");
                for (String[] c : currentCourses(enrollment)) {
                    for (int k = 0; k < SURVEY_KINDS.length; k++) {
                        b.append("<tr><td>").append(esc(c[2])).append("</td><td>").append(SURVEY_KINDS[k]).append("</td><td>");
                        if (surveyAnswers(enrollment, c[1], SURVEY_KINDS[k]) == null) {
                            b.append("<a href=\"Survey.aspx?Course=").append(esc(c[1])).append("&amp;Kind=").append(k).append("\">Evaluate</a>");
                        } else {
                            b.append("Evaluated");
                        }
                        b.append("</td></tr>");
                    }
                }
                return b.append("</table>").toString();
            }
            case "/Sys/Student/QualityAssurance/Survey.aspx":
                return survey(enrollment, query, form);
            case "/Sys/Student/ChangePassword.aspx": {
                String message = "";
                if ("ctl00$BodyPH$btnSubmit".equals(form.get("__EVENTTARGET"))) {
                    String newPassword = form.getOrDefault("ctl00$BodyPH$tbNewPassword", "");
                    if (!form.getOrDefault("ctl00$BodyPH$tbCurrentPassword", "").equals(passwords.get(enrollment))) {
                        message = "<div class=\"alert alert-danger\"><strong>Error!</strong> Current password is incorrect.</div>";
                    } else if (!newPassword.equals(form.get("ctl00$BodyPH$tbConfirmNewPassword")) || !followsRule(newPassword)) {
                        message = "<span class=\"text-danger\">Password must be at least 8 characters in length and include at least one letter, one number, and one symbol.</span>";
                    } else {
                        passwords.put(enrollment, newPassword);
                        message = "<div class=\"alert alert-success\"><strong>Success!</strong> Password has been changed.</div>";
                    }
                }
                return message + stateFields() + "<input name=\"ctl00$BodyPH$tbCurrentPassword\" type=\"password\"/>"
                        + "<input name=\"ctl00$BodyPH$tbNewPassword\" type=\"password\"/><input name=\"ctl00$BodyPH$tbConfirmNewPassword\" type=\"password\"/>";
            }
            case "/ChangePassword.aspx": {
                String message = "";
                if ("Update".equals(form.get("ctl00$Body$UpdateButton"))) {
                    String newPassword = form.getOrDefault("ctl00$Body$NewPasswordTextBox$tb", "");
                    if (!form.getOrDefault("ctl00$Body$OldPasswordTextBox$tb", "").equals(passwords.get(enrollment))) {
                        message = "Alert: Old password is incorrect.";
                    } else if (!newPassword.equals(form.get("ctl00$Body$RNewPasswordTextbox$tb"))) {
                        message = "Alert: New passwords do not match.";
                    } else {
                        passwords.put(enrollment, newPassword);
                        message = "Alert: Password has been changed successfully.";
                    }
                }
                return "<span id=\"ctl00_MessageLabel\">" + message + "</span>" + stateFields()
                        + "<input name=\"ctl00$Body$OldPasswordTextBox$tb\"/><input name=\"ctl00$Body$NewPasswordTextBox$tb\"/>"
                        + "<input name=\"ctl00$Body$RNewPasswordTextbox$tb\"/>";
            }
            case "/Registration.aspx": {
                b.append("<span title=\"Current Date &amp; Time\">").append(LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MMM-yyyy hh:mm a", Locale.ENGLISH)))
                        .append("</span><table id=\"ctl00_Body_STUDENT_SSS_ctrl0_COURSE_REGISTRATION\">");
                for (String[] c : currentCourses(enrollment)) {
                    b.append("<tr><td>").append(esc(c[1])).append("</td><td><a class=\"a\" title=\"").append(esc(c[2]))
                            .append("\" href=\"CourseAttendance.aspx?Course=").append(esc(c[1])).append("\">").append(esc(c[2])).append("</a></td></tr>");
                }
                return b.append("</table>").toString();
            }
            case "/CourseAttendance.aspx": {
                b.append("<table id=\"ctl00_Body_ATTENDANCE\"><tr><th>Date</th><th>Room</th><th>Teacher</th><th>Hours</th><th>Present</th></tr>");
                for (String[] a : of("attendance", enrollment)) {
                    if (!a[1].equals(query.get("Course"))) continue;
                    b.append("<tr><td>").append(LocalDate.parse(a[2]).format(OLD_DATE)).append("</td><td>").append(esc(a[3]))
                            .append("</td><td></td><td>").append(a[4]).append("</td><td>").append(a[5]).append("</td></tr>");
                }
                return b.append("</table>").toString();
            }
            default:
                return "";
        }
    }

    /**
     * A survey page: hidden question ids and answer fields in WebForms repeater naming. A submit
     * that carries every question id records the answers, and the survey counts as evaluated.
     */
    String survey(String enrollment, Map<String, String> query, Map<String, String> form) {
        String code = query.getOrDefault("Course", "");
        int kind = Integer.parseInt(query.getOrDefault("Kind", "0"));
        if (course(enrollment, code) == null || kind < 0 || kind >= SURVEY_KINDS.length) return "";
        int[] groups = SURVEY_GROUPS[kind];
        String message = "";
        if ("ctl00$BodyPH$surveyUserControl$btnSubmit".equals(form.get("__EVENTTARGET"))) {
            Map<String, String> answers = new LinkedHashMap<>();
            boolean complete = true;
            for (int g = 0; g < groups.length; g++) {
                for (int q = 0; q < groups[g]; q++) {
                    String name = Q + String.format("ctl%02d$repeaterQuestions$ctl%02d$", g, q);
                    complete &= questionId(kind, g, q).equals(form.get(name + "hfQID"));
                    for (Map.Entry<String, String> e : form.entrySet()) {
                        if (e.getKey().startsWith(name) && !e.getKey().endsWith("hfQID")) answers.put(e.getKey(), e.getValue());
                    }
                }
            }
            if (complete) {
                surveys.put(enrollment + "/" + code + "/" + SURVEY_KINDS[kind], answers);
                message = "<div class=\"alert alert-success\"><strong>Success!</strong> Survey submitted.</div>";
            } else {
                message = "<div class=\"alert alert-danger\"><strong>Error!</strong> The survey form has expired.</div>";
            }
        }
        StringBuilder b = new StringBuilder(message).append(stateFields());
        for (int g = 0; g < groups.length; g++) {
            for (int q = 0; q < groups[g]; q++) {
                b.append("<input type=\"hidden\" id=\"BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_").append(g)
                        .append("_hfQID_").append(q).append("\" name=\"").append(Q).append(String.format("ctl%02d$repeaterQuestions$ctl%02d$hfQID", g, q))
                        .append("\" value=\"").append(questionId(kind, g, q)).append("\"/>");
            }
        }
        return b.toString();
    }

    static String questionId(int kind, int group, int question) {
        return String.valueOf(1000 * (kind + 1) + 100 * group + question);
    }

    static boolean followsRule(String password) {
        return password.length() >= 8 && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*")
                && password.matches(".*[^A-Za-z0-9].*");
    }

    String captchaFields(Session session) {
        return stateFields() + "<div class=\"AspireCaptcha\" Captcha=\"" + session.captcha + "\"><img src=\"/HttpHandlers/Captcha.ashx?Captcha="
                + session.captcha + "\"/></div><input id=\"BodyPH_tbCaptcha\" name=\"ctl00$BodyPH$tbCaptcha\"/>";
    }

    /**
     * These hidden fields carry random hex, and nothing reads them back on a post. ASP.NET
     * WebForms behaves otherwise: it rejects a postback whose __VIEWSTATE or __EVENTVALIDATION
     * fails its checks.
     */
    String stateFields() {
        return "<input type=\"hidden\" name=\"__VIEWSTATE\" value=\"" + Long.toHexString(random.nextLong()) + "\"/>"
                + "<input type=\"hidden\" name=\"__VIEWSTATEGENERATOR\" value=\"C2EE9ABB\"/>"
                + "<input type=\"hidden\" name=\"__EVENTVALIDATION\" value=\"" + Long.toHexString(random.nextLong()) + "\"/>";
    }

    String newCaptcha() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 5; i++) b.append(letters.charAt(random.nextInt(letters.length())));
        return b.toString();
    }

    static byte[] captchaImage(String text) throws IOException {
        BufferedImage image = new BufferedImage(140, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 140, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(text, 12, 29);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    void page(HttpExchange ex, String setCookie, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><title>" + esc(title) + "</title></head><body><form method=\"post\">"
                + body + "</form></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), setCookie);
    }

    static void redirect(HttpExchange ex, String location, String setCookie) throws IOException {
        ex.getResponseHeaders().add("Location", location);
        send(ex, 302, "text/html", new byte[0], setCookie);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body, String setCookie) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        if (setCookie != null) ex.getResponseHeaders().add("Set-Cookie", setCookie);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        }
        return null;
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
