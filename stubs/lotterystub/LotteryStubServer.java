/*
 * handle() dispatches on the last path segment and parses both the query and form bodies. It runs
 * each endpoint under the server's lock, which the public getters share. result() returns null
 * before a slot's time; after that it draws once per date and slot and keeps the draw, so cancel,
 * claim, report and transactions all see the same number. now() reads the settable clock in the
 * machine's zone.
 */
package lotterystub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the lottery server the app talks to (stubs/, not part of the app): the endpoints of
 * ApiInterface over plain http on the JDK's HTTP server, with retailers from retailers.json, the
 * machine's clock, draws every 6 minutes from 09:00 to 00:00 (slot ids 1 to 151) whose results are
 * drawn once the slot has passed and then kept, and bookings, cancellations, claims and reports
 * kept in memory.
 */
public final class LotteryStubServer {
  public static final int SLOTS = 151;
  private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
  private static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("hh:mm a", Locale.getDefault());

  /** A retailer of the data file, with the balance as it stands. */
  static final class Retailer {
    String member_id;
    String password;
    int id;
    double balance;
  }

  /** One booked ticket: one order for one draw slot. */
  public static final class Order {
    public int ordid;
    public int retailerId;
    public LocalDate drawDate;
    public int slot;
    public LocalDateTime bookedAt;
    public Map<String, Integer> numbers = new LinkedHashMap<>();
    public boolean cancelled;
    public boolean claimed;

    public int points() {
      return LotteryStubServer.points(numbers);
    }
  }

  private final Gson gson = new Gson();
  private final Random random = new Random();
  private final List<Retailer> retailers = new ArrayList<>();
  private final double payoutRate;
  private final double discountPercent;
  private final Map<String, String[]> results = new HashMap<>();
  private final List<Order> orders = new ArrayList<>();
  private int nextOrderId = 1001;
  private volatile Clock clock = Clock.systemDefaultZone();
  private final HttpServer server;

  public LotteryStubServer(int port, Path dataFile) throws IOException {
    try (Reader reader = Files.newBufferedReader(dataFile)) {
      JsonObject data = gson.fromJson(reader, JsonObject.class);
      payoutRate = data.get("payout_rate").getAsDouble();
      discountPercent = data.get("retailer_discount_percent").getAsDouble();
      for (JsonElement r : data.getAsJsonArray("retailers")) {
        retailers.add(gson.fromJson(r, Retailer.class));
      }
    }
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    Path data = Path.of(args.length > 1 ? args[1] : "stubs/retailers.json");
    LotteryStubServer stub = new LotteryStubServer(port, data);
    stub.start();
    System.out.println("Lottery stub server on " + stub.baseUrl());
  }

  public void start() {
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  /** The clock the server reads; the machine's unless set. */
  public void setClock(Clock clock) {
    this.clock = clock;
  }

  public synchronized double balanceOf(int retailerId) {
    return retailer(retailerId).balance;
  }

  public synchronized List<Order> orders() {
    return new ArrayList<>(orders);
  }

  /** The drawn number and multiple of a slot, or null while it has not been drawn. */
  public synchronized String[] result(LocalDate date, int slot) {
    if (now().isBefore(slotTime(date, slot))) {
      return null;
    }
    return results.computeIfAbsent(date + "#" + slot, key -> new String[] {
        String.format("%02d", random.nextInt(100)), random.nextInt(10) == 0 ? "2" : "1"});
  }

  public static LocalDateTime slotTime(LocalDate date, int slot) {
    return date.atTime(9, 0).plusMinutes(6L * (slot - 1));
  }

  private LocalDateTime now() {
    return LocalDateTime.now(clock.withZone(ZoneId.systemDefault()));
  }

  private Retailer retailer(int id) {
    return retailers.stream().filter(r -> r.id == id).findFirst().orElse(null);
  }

  private Order order(String ordid) {
    return orders.stream().filter(o -> String.valueOf(o.ordid).equals(ordid)).findFirst().orElse(null);
  }

  private double winAmount(Order order) {
    String[] result = order.cancelled ? null : result(order.drawDate, order.slot);
    if (result == null || !order.numbers.containsKey(result[0])) {
      return 0;
    }
    return order.numbers.get(result[0]) * 2 * Double.parseDouble(result[1]) * payoutRate;
  }

  /** Two points a unit. */
  private static int points(Map<String, Integer> numbers) {
    return numbers.values().stream().mapToInt(Integer::intValue).sum() * 2;
  }

  private static String money(double value) {
    return String.format(Locale.US, "%.2f", value);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
    String body;
    try (InputStream in = exchange.getRequestBody()) {
      body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    int code = 200;
    Object answer;
    synchronized (this) {
      switch (path.substring(path.lastIndexOf('/') + 1)) {
        case "login.php": answer = login(parse(body)); break;
        case "ticket_book.php":
          JsonObject booked = book(gson.fromJson(body, JsonObject.class));
          code = booked.get("status").getAsInt() == 1 ? 200 : 400;
          answer = booked;
          break;
        case "server_time.php": answer = serverTime(); break;
        case "get_ticket_numbers.php": answer = ticketNumbers(params.get("barcode")); break;
        case "get_balance.php": answer = balance(Integer.parseInt(params.get("member_id"))); break;
        case "reports.php":
          answer = report(params.get("start_date"), params.get("end_date"), Integer.parseInt(params.get("retid")));
          break;
        case "cancle_ticket.php": answer = cancel(params.get("ord_id")); break;
        case "getResultbydate.php": answer = resultsOf(LocalDate.parse(params.get("todatee"))); break;
        case "getResultbysession.php": answer = session(Integer.parseInt(params.get("sessionnn"))); break;
        case "claim_ticket.php": answer = claim(params.get("id"), Integer.parseInt(params.get("usersss"))); break;
        case "get_today_transaction.php":
          answer = transactions(LocalDate.parse(params.get("todatee")), Integer.parseInt(params.get("usersss")));
          break;
        default:
          code = 404;
          answer = message(0, "Not found");
      }
    }
    byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static Map<String, String> parse(String encoded) {
    Map<String, String> values = new HashMap<>();
    if (encoded == null || encoded.isEmpty()) {
      return values;
    }
    for (String pair : encoded.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
    return values;
  }

  private static JsonObject message(int status, String message) {
    JsonObject json = new JsonObject();
    json.addProperty("status", status);
    json.addProperty("message", message);
    return json;
  }

  private JsonObject login(Map<String, String> form) {
    Retailer retailer = retailers.stream()
        .filter(r -> r.member_id.equals(form.get("member_id")) && r.password.equals(form.get("password")))
        .findFirst().orElse(null);
    if (retailer == null) {
      JsonObject refused = message(0, "Invalid ID or password");
      refused.addProperty("bal", "0");
      refused.addProperty("id", 0);
      return refused;
    }
    JsonObject json = message(1, "Login Successfully");
    json.addProperty("bal", money(retailer.balance));
    json.addProperty("id", retailer.id);
    return json;
  }

  private JsonObject book(JsonObject request) {
    Retailer retailer = retailer(Integer.parseInt(request.get("useridddss").getAsString()));
    if (retailer == null) {
      return message(0, "Unknown retailer");
    }
    Map<String, Integer> numbers = new LinkedHashMap<>();
    for (JsonElement item : request.getAsJsonArray("data")) {
      String title = item.getAsJsonObject().get("title").getAsString();
      int value = Integer.parseInt(item.getAsJsonObject().get("value").getAsString());
      if (value > 0) {
        numbers.merge(String.format("%02d", Integer.parseInt(title)), value, Integer::sum);
      }
    }
    JsonArray slots = request.getAsJsonArray("timeslot_ids");
    LocalDateTime now = now();
    List<Integer> slotIds = new ArrayList<>();
    for (JsonElement slot : slots) {
      int id = Integer.parseInt(slot.getAsJsonObject().get("id").getAsString());
      if (id < 1 || id > SLOTS || !now.isBefore(slotTime(now.toLocalDate(), id))) {
        return refused(retailer, "Draw time is over");
      }
      slotIds.add(id);
    }
    double total = (double) points(numbers) * slotIds.size();
    if (numbers.isEmpty() || slotIds.isEmpty() || retailer.balance < total) {
      return refused(retailer, numbers.isEmpty() || slotIds.isEmpty() ? "Nothing to book" : "Insufficient balance");
    }
    retailer.balance -= total;
    JsonObject json = message(1, "Ticket booked");
    JsonArray bar = new JsonArray();
    for (int slot : slotIds) {
      Order order = new Order();
      order.ordid = nextOrderId++;
      order.retailerId = retailer.id;
      order.drawDate = now.toLocalDate();
      order.slot = slot;
      order.bookedAt = now;
      order.numbers.putAll(numbers);
      orders.add(order);
      if (!json.has("ordid")) {
        json.addProperty("ordid", order.ordid);
      }
      JsonObject barcode = new JsonObject();
      barcode.addProperty("1", String.valueOf(order.ordid));
      bar.add(barcode);
    }
    json.add("bar", bar);
    json.addProperty("booking_time", now.format(TIME));
    json.addProperty("wallet", money(retailer.balance));
    return json;
  }

  private static JsonObject refused(Retailer retailer, String message) {
    JsonObject json = message(0, message);
    json.addProperty("wallet", money(retailer.balance));
    return json;
  }

  private JsonObject serverTime() {
    LocalDateTime now = now();
    JsonObject json = message(1, "");
    json.addProperty("current_date", now.format(DATE));
    json.addProperty("current_date_time", now.format(DATE) + " " + now.format(TIME));
    json.addProperty("current_time", now.format(TIME));
    json.addProperty("unix_time", clock.instant().getEpochSecond());
    return json;
  }

  private JsonArray ticketNumbers(String barcode) {
    JsonArray list = new JsonArray();
    Order order = order(barcode);
    if (order == null) {
      return list;
    }
    JsonObject json = message(1, "");
    JsonArray data = new JsonArray();
    order.numbers.forEach((title, value) -> {
      JsonObject number = new JsonObject();
      number.addProperty("title", title);
      number.addProperty("price", String.valueOf(value));
      data.add(number);
    });
    json.add("data", data);
    json.addProperty("ord_id", String.valueOf(order.ordid));
    json.addProperty("retailer_name", retailer(order.retailerId).member_id);
    list.add(json);
    return list;
  }

  private JsonObject balance(int retailerId) {
    Retailer retailer = retailer(retailerId);
    if (retailer == null) {
      return message(0, "Unknown retailer");
    }
    JsonObject json = message(1, "");
    json.addProperty("bal", money(retailer.balance));
    json.addProperty("id", String.valueOf(retailer.id));
    json.addProperty("prize_value", money(payoutRate));
    return json;
  }

  private JsonArray report(String from, String to, int retailerId) {
    LocalDate start = LocalDate.parse(from);
    LocalDate end = LocalDate.parse(to);
    double gross = 0;
    double cancelled = 0;
    double payout = 0;
    for (Order order : orders) {
      LocalDate day = order.bookedAt.toLocalDate();
      if (order.retailerId != retailerId || day.isBefore(start) || day.isAfter(end)) {
        continue;
      }
      gross += order.points();
      if (order.cancelled) {
        cancelled += order.points();
      }
      if (order.claimed) {
        payout += winAmount(order);
      }
    }
    double net = gross - cancelled;
    double discount = net * discountPercent / 100;
    JsonObject json = message(1, "");
    json.addProperty("cancelledsale", money(cancelled));
    json.addProperty("enddate", to);
    json.addProperty("fromdate", from);
    json.addProperty("grosssale", money(gross));
    json.addProperty("netsale", money(net));
    json.addProperty("nettopay", money(net - payout - discount));
    json.addProperty("payout", money(payout));
    json.addProperty("retailer_discount", money(discount));
    json.addProperty("retailer_id", String.valueOf(retailerId));
    LocalDateTime now = now();
    json.addProperty("todatetime", now.format(DATE) + " " + now.format(TIME));
    JsonArray list = new JsonArray();
    list.add(json);
    return list;
  }

  private JsonArray cancel(String ordid) {
    Order order = order(ordid);
    JsonObject json;
    if (order == null) {
      json = message(0, "Ticket not found");
    } else if (order.cancelled) {
      json = message(0, "Ticket already cancelled");
    } else if (!now().isBefore(slotTime(order.drawDate, order.slot))) {
      json = message(0, "Draw is over, the ticket can't be cancelled");
    } else {
      order.cancelled = true;
      retailer(order.retailerId).balance += order.points();
      json = message(1, "Ticket cancelled, " + order.points() + " points refunded");
    }
    JsonArray list = new JsonArray();
    list.add(json);
    return list;
  }

  private JsonObject drawOf(LocalDate date, int slot, String[] result) {
    JsonObject draw = message(result == null ? 0 : 1, result == null ? "Result awaited" : "Result declared");
    JsonArray numbers = new JsonArray();
    if (result != null) {
      JsonObject number = new JsonObject();
      number.addProperty("1", result[0]);
      number.addProperty("multiple", result[1]);
      numbers.add(number);
    }
    draw.add("data", numbers);
    draw.addProperty("gamesession", slotTime(date, slot).format(SLOT));
    return draw;
  }

  private JsonObject resultsOf(LocalDate date) {
    JsonArray data = new JsonArray();
    for (int slot = 1; slot <= SLOTS; slot++) {
      String[] result = result(date, slot);
      if (result == null) {
        break;
      }
      JsonObject draw = drawOf(date, slot, result);
      draw.addProperty("gamesession_ut", slotTime(date, slot).atZone(ZoneId.systemDefault()).toEpochSecond());
      data.add(draw);
    }
    JsonObject json = message(1, "");
    json.add("data", data);
    LocalDateTime next = data.size() < SLOTS ? slotTime(date, data.size() + 1) : null;
    json.addProperty("next_draw", next == null ? "" : next.format(SLOT));
    json.addProperty("next_draw_ut", next == null ? 0 : next.atZone(ZoneId.systemDefault()).toEpochSecond());
    json.addProperty("result_count", data.size());
    return json;
  }

  private JsonObject session(int slot) {
    LocalDate today = now().toLocalDate();
    JsonObject json = message(1, "");
    JsonArray data = new JsonArray();
    if (slot >= 1 && slot <= SLOTS) {
      data.add(drawOf(today, slot, result(today, slot)));
    }
    json.add("data", data);
    return json;
  }

  private JsonObject claim(String ordid, int retailerId) {
    Order order = order(ordid);
    if (order == null || order.retailerId != retailerId) {
      return message(0, "Ticket not found");
    }
    if (order.claimed) {
      return message(0, "Ticket already claimed");
    }
    double win = winAmount(order);
    if (win == 0) {
      return message(0, "This ticket has not won");
    }
    order.claimed = true;
    retailer(retailerId).balance += win;
    JsonObject json = message(1, "Claimed " + money(win) + " points");
    json.addProperty("points", money(win));
    return json;
  }

  private JsonArray transactions(LocalDate date, int retailerId) {
    JsonArray data = new JsonArray();
    for (Order order : orders) {
      if (order.retailerId != retailerId || order.cancelled || !order.bookedAt.toLocalDate().equals(date)) {
        continue;
      }
      double win = winAmount(order);
      JsonObject ticket = new JsonObject();
      ticket.addProperty("date", order.drawDate.format(DATE));
      ticket.addProperty("is_claimed", order.claimed ? "1" : "0");
      ticket.addProperty("is_win", win > 0 ? 1 : 0);
      ticket.addProperty("price", String.valueOf(order.points()));
      ticket.addProperty("time", order.bookedAt.format(TIME));
      ticket.addProperty("timeslot", slotTime(order.drawDate, order.slot).format(SLOT));
      ticket.addProperty("transaction_no", String.valueOf(order.ordid));
      ticket.addProperty("win_amount", money(win));
      data.add(ticket);
    }
    JsonObject json = message(1, "");
    json.add("data", data);
    JsonArray list = new JsonArray();
    list.add(json);
    return list;
  }
}
