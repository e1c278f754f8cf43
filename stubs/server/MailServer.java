/*
 * Stand-in for the client's own mail server, which can't be had here. It keeps accounts, their
 * mailboxes, messages and address books in memory and answers the client's requests over HTTP.
 * It fetches nothing from other hosts and sends nothing out: a message sent through it only lands
 * in the mailboxes that it holds itself.
 *
 * Start: java stubs/server/MailServer.java [port]   (8080 unless given; it listens on 127.0.0.1)
 *
 * A request is a form post whose r is the request number; the answer is a sequence of
 * DataOutputStream UTF strings and ints, the first string "OK" or the reason for refusing.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MailServer {
    public static class Account {
        public String id, password, name, mobile;
        public final List<Mailbox> mailboxes = new ArrayList<>();
        public final List<String> addressBook = new ArrayList<>();
    }

    public static class Mailbox {
        public String label, type, email, host, login, password, ssl, folder;
        /** Newest first. */
        public final List<Message> messages = new ArrayList<>();
    }

    public static class Message {
        public String from, to, date, subject, text, flags = "n", id;
    }

    /** A refusal, whose message the client shows. */
    static class Refusal extends RuntimeException {
        Refusal(String reason) {
            super(reason);
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    private int nextId = 1;
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = new MailServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Mail server stand-in on http://127.0.0.1:" + port + "/");
    }

    /** Starts listening on port, 0 for a free one, and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            synchronized (this) {
                answer(p, new DataOutputStream(bytes));
            }
        } catch (Refusal | NumberFormatException | NullPointerException e) {
            bytes.reset();
            new DataOutputStream(bytes).writeUTF(e instanceof Refusal ? e.getMessage() : "Bad request: " + e);
        }
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private void answer(Map<String, String> p, DataOutputStream out) throws IOException {
        int request = Integer.parseInt(p.get("r"));
        String operation = p.getOrDefault("op", "");
        if (request == 7) {
            if (empty(p.get("id")) || empty(p.get("pw"))) throw new Refusal("A Login ID and a Password are needed");
            if (accounts.containsKey(p.get("id"))) throw new Refusal("The Login ID " + p.get("id") + " is already taken");
            Account account = new Account();
            account.id = p.get("id");
            account.password = p.get("pw");
            account.name = p.get("name");
            account.mobile = p.get("mobile");
            account.mailboxes.add(mailbox(p));
            accounts.put(account.id, account);
            out.writeUTF("OK");
            return;
        }
        if (request == 11 && operation.equals("forgotpassword")) {
            Account account = accounts.get(p.get("value"));
            if (account == null) throw new Refusal("There is no account with the Login ID " + p.get("value"));
            out.writeUTF("OK");
            out.writeUTF("Your password will be sent to " + account.mobile);
            return;
        }
        if (request == 14) {
            // Part of signing up as well, so no login is asked for.
            List<String> folders = new ArrayList<>(List.of("INBOX"));
            for (Account account : accounts.values())
                for (Mailbox box : account.mailboxes)
                    if (box.email.equalsIgnoreCase(p.get("email")) && box.folder != null && !folders.contains(box.folder))
                        folders.add(box.folder);
            out.writeUTF("OK");
            out.writeInt(folders.size());
            for (String folder : folders) out.writeUTF(folder);
            return;
        }
        Account account = accounts.get(p.get("id"));
        if (account == null || !account.password.equals(p.get("pw"))) throw new Refusal("Wrong Login ID or Password");
        int mb = Integer.parseInt(p.get("mb"));
        int offset = Integer.parseInt(p.get("offset"));
        switch (request) {
            case 1:
                break;
            case 2:
                send(account, p, mb);
                break;
            case 3:
            case 4:
                for (String address : list(p.get("selection"))) {
                    account.addressBook.remove(address);
                    if (request == 3) account.addressBook.add(address);
                }
                out.writeUTF("OK");
                addressBook(account, out);
                return;
            case 5:
                List<String> ids = List.of(p.getOrDefault("ids", "").split(";"));
                mailbox(account, mb).messages.removeIf(message -> ids.contains(message.id));
                break;
            case 8:
                account.mailboxes.add(mailbox(p));
                out.writeUTF("OK");
                out.writeInt(account.mailboxes.size());
                return;
            case 10:
                if (!"delete".equals(p.get("mailbox"))) throw new Refusal("Unknown mailbox operation");
                account.mailboxes.remove(mailbox(account, mb));
                mb = 1;
                offset = 1;
                break;
            case 11:
                out.writeUTF("OK");
                if (operation.equals("delete")) {
                    accounts.remove(account.id);
                } else if (operation.equals("changepassword")) {
                    if (empty(p.get("value"))) throw new Refusal("You must enter a new Password");
                    account.password = p.get("value");
                    out.writeUTF("Your password has been changed");
                } else if (!operation.equals("change")) {
                    throw new Refusal("Unknown account operation");
                }
                return;
            default:
                throw new Refusal("Unknown request " + request);
        }
        page(account, mb, offset, Integer.parseInt(p.get("rows")), Integer.parseInt(p.get("size")),
                "true".equals(p.get("compression")), out);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static List<String> list(String addresses) {
        List<String> list = new ArrayList<>();
        for (String address : (addresses == null ? "" : addresses).split("[,;]"))
            if (!address.trim().isEmpty()) list.add(address.trim());
        return list;
    }

    private static Mailbox mailbox(Map<String, String> p) {
        Mailbox box = new Mailbox();
        box.type = p.get("type");
        if (!List.of("web", "pop3", "imap").contains(box.type)) throw new Refusal("Unknown mailbox type " + box.type);
        box.label = p.get("label");
        box.email = p.get("email");
        box.password = p.get("password");
        if (empty(box.label) || empty(box.email) || empty(box.password))
            throw new Refusal("A mailbox needs a label, an email address and a password");
        box.host = p.get("host");
        box.login = p.get("login");
        box.ssl = p.get("ssl");
        box.folder = box.type.equals("imap") ? p.get("folder") : null;
        return box;
    }

    private static Mailbox mailbox(Account account, int mb) {
        if (mb < 1 || mb > account.mailboxes.size()) throw new Refusal("No such mailbox");
        return account.mailboxes.get(mb - 1);
    }

    private Message find(Account account, String id) {
        for (Mailbox box : account.mailboxes)
            for (Message message : box.messages)
                if (message.id.equals(id)) return message;
        return null;
    }

    private void send(Account account, Map<String, String> p, int mb) {
        List<String> recipients = list(p.get("to"));
        if (recipients.isEmpty()) throw new Refusal("You must enter a recipient in To");
        recipients.addAll(list(p.get("cc")));
        String action = p.getOrDefault("action", "send");
        String text = p.getOrDefault("body", "");
        Message original = find(account, p.get(action.equals("forward") ? "quoted" : "msg"));
        if (action.equals("forward") && original != null)
            text = text + "\n\n---- Forwarded message ----\n" + original.text;
        deliver(mailbox(account, mb).email, p.getOrDefault("to", ""), p.getOrDefault("cc", ""), p.getOrDefault("subject", ""), text);
        if (original != null && (action.equals("reply") || action.equals("forward")))
            original.flags += action.equals("reply") ? "r" : "f";
        for (String address : recipients)
            if (!account.addressBook.contains(address)) account.addressBook.add(address);
    }

    /** Puts a new message into every mailbox held here whose address is among to and cc. */
    public synchronized int deliver(String from, String to, String cc, String subject, String text) {
        List<String> recipients = list(to + "," + cc);
        int delivered = 0;
        for (Account account : accounts.values()) {
            for (Mailbox box : account.mailboxes) {
                if (!recipients.contains(box.email)) continue;
                Message message = new Message();
                message.from = from;
                message.to = to;
                message.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                message.subject = subject;
                message.text = text;
                message.id = String.valueOf(nextId++);
                box.messages.add(0, message);
                delivered++;
            }
        }
        return delivered;
    }

    /** Answers rows messages of mailbox mb from the offset-th on (1-based), then the address book. */
    private void page(Account account, int mb, int offset, int rows, int size, boolean compression, DataOutputStream out) throws IOException {
        Mailbox box = mailbox(account, mb);
        StringBuilder labels = new StringBuilder();
        for (Mailbox each : account.mailboxes) labels.append(each.label).append(';');
        List<Message> page = box.messages.subList(Math.min(Math.max(offset, 1) - 1, box.messages.size()),
                Math.min(Math.max(offset, 1) - 1 + rows, box.messages.size()));
        out.writeUTF("OK");
        out.writeInt(page.size());
        out.writeUTF(labels.toString());
        out.writeUTF(String.valueOf(box.messages.size()));
        for (Message message : page) {
            String text = compression ? message.text.replaceAll("[ \\t]+", " ") : message.text;
            for (String field : new String[] {message.from, message.to, message.date, message.subject,
                    text.substring(0, Math.min(size, text.length())), message.flags, message.id})
                out.writeUTF(field);
        }
        addressBook(account, out);
    }

    private static void addressBook(Account account, DataOutputStream out) throws IOException {
        out.writeInt(account.addressBook.size());
        for (String address : account.addressBook) out.writeUTF(address);
    }
}
