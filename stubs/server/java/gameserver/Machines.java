// Machine-control socket of the game server stand-in: socket.io (Engine.IO 3, websocket) with one event, "message".
// Per room: viewers, queue, current player, the game_ready countdown and the game clock; claw, pusher and fishing
// games are settled by the simple rules written below.
package gameserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import gameserver.GameServer.Fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static gameserver.GameServer.add;
import static gameserver.GameServer.o;

class Machines {

    static final int COIN_NOT_ENOUGH = 51011, WAITING_IC = 51028, NO_CREDIT = 51006;
    /** Seconds past the game time before the server ends a game the app did not end. */
    private static final int GRACE = 3;

    private final GameServer gs;
    private final SocketIOServer io;
    private final Map<String, Room> live = new HashMap<>();
    /** While a request is handled, pushes wait here so that its reply goes out first. */
    private List<Runnable> batch;

    private static class Room {
        final JSONObject bean;
        final Map<String, SocketIOClient> viewers = new LinkedHashMap<>();
        final List<String> queue = new ArrayList<>();
        String player;
        int record, left, epoch, x, y, inserted, paidOut, earned, credit, level, shots, won;
        /** Fishing: until when the machine is still taking the last insert (ic_wait_millisecond); the controls it got. */
        long icUntil;
        final List<String> controls = new ArrayList<>();
        ScheduledFuture<?> task;

        Room(JSONObject bean) {
            this.bean = bean;
        }
    }

    @SuppressWarnings("unchecked")
    Machines(GameServer gs, int port) {
        this.gs = gs;
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        c.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(c);
        io.addEventListener("message", Map.class, (client, data, ack) -> onMessage(client, new JSONObject(data)));
        io.addDisconnectListener(this::leave);
        io.start();
    }

    void stop() {
        io.stop();
    }

    void reset() {
        synchronized (gs) {
            live.values().forEach(this::stop);
            live.clear();
            io.getAllClients().forEach(SocketIOClient::disconnect);
        }
    }

    int viewers(String roomId) {
        Room r = live.get(roomId);
        return r == null ? 0 : r.viewers.size();
    }

    boolean busy(String roomId) {
        Room r = live.get(roomId);
        return r != null && r.player != null;
    }

    private void onMessage(SocketIOClient c, JSONObject m) {
        synchronized (gs) {
            batch = new ArrayList<>();
            try {
                JSONObject p = m.getJSONObject("params");
                JSONObject params = handle(c, m.getString("method"), p == null ? new JSONObject() : p);
                c.sendEvent("message", o("id", m.getString("id"), "params", params == null ? new JSONObject() : params));
            } catch (Fail f) {
                c.sendEvent("message", o("id", m.getString("id"), "errcode", f.code, "errmsg", f.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                c.sendEvent("message", o("id", m.getString("id"), "errcode", 50000, "errmsg", e.toString()));
            }
            List<Runnable> pushes = batch;
            batch = null;
            pushes.forEach(Runnable::run);
        }
    }

    private JSONObject handle(SocketIOClient c, String method, JSONObject p) {
        if ("join_room".equals(method)) {
            return join(c, p);
        }
        String uid = c.get("uid");
        Room r = uid == null ? null : live.get((String) c.get("room"));
        if (r == null || r.viewers.get(uid) != c) {
            throw new Fail(GameServer.LOGIN_INVALID, GameServer.LOGIN_INVALID_MSG);
        }
        JSONObject u = gs.users.get(uid);
        switch (method) {
            case "start_queue":
                if (r.bean.getIntValue("sale_status") != 1) {
                    throw new Fail(51004, "机器维修中");
                }
                if (!r.queue.contains(uid)) {
                    r.queue.add(uid);
                    update(r);
                }
                return null;
            case "cancel_queue":
                cancel(r, uid);
                return null;
            case "insert_coins":
            case "pc_start_game":
            case "buyu_start_game":
                return start(r, u);
            case "control":
                claw(r, uid, p.getString("operation"));
                return null;
            case "pc_insert_coins":
                return pcInsert(r, u, p.getIntValue("number"));
            case "pc_control":
                playing(r, uid);
                return null;
            case "buyu_insert_coins":
                return buyuInsert(r, u, p.getIntValue("number"));
            case "buyu_control":
                buyu(r, uid, p.getString("operation"));
                return null;
            case "pc_quit_game":
            case "buyu_quit_game":
                playing(r, uid);
                end(r, true);
                return null;
            case "send_group_message":
                broadcast(r, "on_msg_notify", o("group_id", r.bean.getString("id"), "from_user_id", u.getIntValue("id"),
                        "from_user_nickname", u.getString("user_nicename"), "msg_time", System.currentTimeMillis() / 1000, "msg_body", p.get("msg_body")));
                return null;
            case "room_info":
                return o("room", gs.roomInfo(r.bean), "total", r.viewers.size(), "queue_no", r.queue.size(),
                        "player", r.player == null ? null : user(gs.users.get(r.player)));
            case "open_live_stream":
                return o("live_stream_list", r.bean.get("live_stream_list"));
            default:
                throw new Fail(40000, "未知的方法：" + method);
        }
    }

    private JSONObject join(SocketIOClient c, JSONObject p) {
        JSONObject u = gs.users.get(p.getString("user_id"));
        if (u == null || !u.getString("token").equals(p.getString("token"))) {
            throw new Fail(GameServer.LOGIN_INVALID, GameServer.LOGIN_INVALID_MSG);
        }
        JSONObject bean = gs.rooms.get(p.getString("room_id"));
        if (bean == null) {
            throw new Fail(51001, "房间不存在");
        }
        leave(c);
        String uid = u.getString("id");
        Room r = live.computeIfAbsent(bean.getString("id"), k -> new Room(bean));
        c.set("uid", uid);
        c.set("room", bean.getString("id"));
        r.viewers.put(uid, c);
        update(r);
        if (uid.equals(r.player)) {
            push(r, uid, "on_game_reconnect", o("toyrecordid", r.record, "game_status", 1, "surplus_seconds", Math.max(r.left, 0)));
        }
        return null;
    }

    /** A disconnect (or a join elsewhere) takes the user out of the room and its queue; a running game runs out its clock. */
    private void leave(SocketIOClient c) {
        synchronized (gs) {
            String uid = c.get("uid");
            Room r = uid == null ? null : live.get((String) c.get("room"));
            if (r == null || r.viewers.get(uid) != c) {
                return;
            }
            r.viewers.remove(uid);
            int i = r.queue.indexOf(uid);
            if (i >= 0 && !uid.equals(r.player)) {
                r.queue.remove(i);
                if (i == 0) {
                    stop(r);
                }
            }
            update(r);
        }
    }

    private void cancel(Room r, String uid) {
        if (uid.equals(r.player)) {
            end(r, false);
            return;
        }
        int i = r.queue.indexOf(uid);
        if (i >= 0) {
            r.queue.remove(i);
            if (i == 0) {
                stop(r);
            }
            update(r);
        }
    }

    /**
     * Tells the room who is there and how long the queue is, tells each waiting user its place (1 = next; the head
     * hears game_ready instead, so a user who found the queue empty has nobody ahead), and calls the next player.
     */
    private void update(Room r) {
        List<JSONObject> users = r.viewers.keySet().stream().limit(50).map(id -> user(gs.users.get(id))).collect(Collectors.toList());
        broadcast(r, "on_room_user_amount_changed", o("total", r.viewers.size(), "users", new JSONArray(new ArrayList<>(users)),
                "player", r.player == null ? null : user(gs.users.get(r.player)), "queue", o("queue_no", r.queue.size())));
        r.viewers.forEach((uid, c) -> {
            int i = r.queue.indexOf(uid);
            if (i != 0) {
                send(c, o("method", "room_queue_status", "params", o("type", i < 0 ? 0 : 1, "queue_no", r.queue.size(), "position", i + 1)));
            }
        });
        if (r.player == null && r.task == null && !r.queue.isEmpty()) {
            ready(r);
        }
    }

    /** game_ready to the head once a second, 9 down to 0; at 0 without a start the head leaves the queue. */
    private void ready(Room r) {
        r.left = 9;
        schedule(r, () -> {
            push(r, r.queue.get(0), "game_ready", o("time_left", r.left));
            if (r.left-- == 0) {
                stop(r);
                r.queue.remove(0);
                update(r);
            }
        });
    }

    List<String> controls(String roomId) {
        Room r = live.get(roomId);
        return r == null ? new ArrayList<>() : new ArrayList<>(r.controls);
    }

    /** insert_coins / pc_start_game / buyu_start_game: the head pays the room price and plays. */
    private JSONObject start(Room r, JSONObject u) {
        String uid = u.getString("id");
        if (r.player != null || r.queue.isEmpty() || !uid.equals(r.queue.get(0))) {
            throw new Fail(51002, "还没有轮到你");
        }
        int price = r.bean.getIntValue("coin");
        if (u.getIntValue("coin") < price) {
            throw new Fail(COIN_NOT_ENOUGH, "金币不足");
        }
        add(u, "coin", -price);
        add(u, "count_all", 1);
        r.record = ++gs.seq;
        r.inserted = r.paidOut = r.earned = r.credit = r.shots = r.won = 0;
        r.level = 1;
        JSONObject claw = r.bean.getJSONObject("claw");
        if (claw != null) {
            r.x = claw.getIntValue("x");
            r.y = claw.getIntValue("y");
        }
        r.player = uid;
        r.left = gametime(r);
        schedule(r, () -> {
            r.left--;
            if (r.left >= 0 && gs.config.getJSONObject("socket_server_options").getIntValue("countdown_sync") == 1) {
                push(r, r.player, "on_game_countdown", o("time_left", r.left));
            }
            if (r.left <= -GRACE) {
                if (claw != null) {
                    grab(r);
                } else {
                    end(r, true);
                }
            }
        });
        broadcast(r, "on_game_start", user(u));
        update(r);
        return o("user_coins", u.getIntValue("coin"), "toyrecordid", r.record);
    }

    /** Claw: each press of u/d/l/r moves one cell on the room's w×h grid; g drops the claw. */
    private void claw(Room r, String uid, String op) {
        playing(r, uid);
        JSONObject claw = r.bean.getJSONObject("claw");
        if ("l".equals(op)) {
            r.x = Math.max(0, r.x - 1);
        } else if ("r".equals(op)) {
            r.x = Math.min(claw.getIntValue("w") - 1, r.x + 1);
        } else if ("d".equals(op)) {
            r.y = Math.max(0, r.y - 1);
        } else if ("u".equals(op)) {
            r.y = Math.min(claw.getIntValue("h") - 1, r.y + 1);
        } else if ("g".equals(op)) {
            grab(r);
        }
    }

    /** A catch iff the claw is inside the target area [x1,y1,x2,y2]; then game_ready 9..0 for the continue dialog. */
    private void grab(Room r) {
        JSONArray t = r.bean.getJSONObject("claw").getJSONArray("target");
        boolean hit = r.x >= t.getIntValue(0) && r.x <= t.getIntValue(2) && r.y >= t.getIntValue(1) && r.y <= t.getIntValue(3);
        JSONObject u = gs.users.get(r.player);
        if (hit) {
            gs.catchDoll(u, r.bean);
        }
        stop(r);
        String uid = r.player;
        r.player = null;
        push(r, uid, "game_result", o("is_catch", hit ? 1 : 0, "toyrecordid", r.record));
        broadcast(r, "on_game_over", user(u));
        update(r);
    }

    /** Pusher: n coins go in; 4 of every 5 coins inserted fall out, each worth score2hard_scale scores. */
    private JSONObject pcInsert(Room r, JSONObject u, int n) {
        String uid = u.getString("id");
        playing(r, uid);
        JSONObject pc = r.bean.getJSONObject("pushcoin");
        pay(u, n, pc);
        r.inserted += n;
        r.left = gametime(r);
        push(r, uid, "pc_on_insert_coins", o("coins", n, "user_coins", u.getIntValue("coin"), "toyrecordid", r.record));
        int due = r.inserted * 4 / 5 - r.paidOut;
        if (due > 0) {
            int scores = (int) (due * pc.getDoubleValue("score2hard_scale"));
            r.paidOut += due;
            r.earned += scores;
            gs.addScore(u, scores);
            push(r, uid, "pc_on_earn_coins", o("coins", scores, "user_coins", u.getIntValue("coin"), "user_scores", u.getIntValue("score"),
                    "toyrecordid", r.record));
        }
        return o("user_coins", u.getIntValue("coin"));
    }

    /** Fishing: n coins become n bullets of credit; while the machine still takes the last insert, it waits (51028). */
    private JSONObject buyuInsert(Room r, JSONObject u, int n) {
        String uid = u.getString("id");
        playing(r, uid);
        long now = System.currentTimeMillis();
        if (now < r.icUntil) {
            throw new Fail(WAITING_IC, "投币处理中");
        }
        pay(u, n, r.bean.getJSONObject("buyu"));
        r.icUntil = now + r.bean.getJSONObject("buyu").getIntValue("ic_wait_millisecond");
        r.credit += n;
        r.left = gametime(r);
        push(r, uid, "buyu_on_insert_coins", o("coins", n, "user_coins", u.getIntValue("coin"), "toyrecordid", r.record));
        return o("user_coins", u.getIntValue("coin"), "waiting_ic_msg", gs.settings.get("waiting_ic_msg"));
    }

    private static void pay(JSONObject u, int n, JSONObject machine) {
        if (n <= 0) {
            throw new Fail(51005, "投币数量有误");
        }
        int cost = (int) Math.ceil(n * machine.getDoubleValue("coin2hard_scale"));
        if (u.getIntValue("coin") < cost) {
            throw new Fail(COIN_NOT_ENOUGH, "金币不足");
        }
        add(u, "coin", -cost);
    }

    /** Fishing: a shot costs the gun level (improve cycles 1..3) in credit; every third shot hits and wins 2×level. */
    private void buyu(Room r, String uid, String op) {
        playing(r, uid);
        r.controls.add(op);
        if ("improve".equals(op)) {
            r.level = r.level % 3 + 1;
        } else if ("fire".equals(op)) {
            if (r.credit < r.level) {
                throw new Fail(NO_CREDIT, "请先投币");
            }
            r.credit -= r.level;
            if (++r.shots % 3 == 0) {
                r.won += 2 * r.level;
            }
            r.left = gametime(r);
        } else if ("fire_r".equals(op)) {
            r.left = gametime(r);
        }
    }

    /**
     * Ends the current game (quit, clock run out, or cancel_queue while playing): a pusher reports what it paid, a
     * fishing game pays back the credit left as coins and its winnings as scores; the player leaves the queue.
     */
    private void end(Room r, boolean notify) {
        String uid = r.player;
        JSONObject u = gs.users.get(uid);
        stop(r);
        r.player = null;
        if (r.bean.containsKey("pushcoin") && notify) {
            push(r, uid, "pc_on_game_result", o("coins", r.earned, "toyrecordid", r.record, "user_coins", u.getIntValue("coin")));
        } else if (r.bean.containsKey("buyu")) {
            JSONObject b = r.bean.getJSONObject("buyu");
            int refund = (int) (r.credit * b.getDoubleValue("coin2hard_scale")), scores = (int) (r.won * b.getDoubleValue("score2hard_scale"));
            add(u, "coin", refund);
            gs.addScore(u, scores);
            if (notify) {
                push(r, uid, "buyu_on_game_result", o("coins", refund, "toyrecordid", r.record, "user_coins", u.getIntValue("coin"),
                        "user_scores", u.getIntValue("score"), "scores", scores));
            }
        }
        broadcast(r, "on_game_over", user(u));
        r.queue.remove(uid);
        update(r);
    }

    private static void playing(Room r, String uid) {
        if (!uid.equals(r.player)) {
            throw new Fail(51003, "游戏未开始");
        }
    }

    private static int gametime(Room r) {
        return Integer.parseInt(r.bean.getString("gametime"));
    }

    /** Runs tick once a second until the room's state changes (stop or another schedule). */
    private void schedule(Room r, Runnable tick) {
        stop(r);
        int epoch = r.epoch;
        r.task = gs.timer.scheduleAtFixedRate(() -> {
            synchronized (gs) {
                try {
                    if (r.epoch == epoch) {
                        tick.run();
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    private void stop(Room r) {
        r.epoch++;
        if (r.task != null) {
            r.task.cancel(false);
        }
        r.task = null;
    }

    private static JSONObject user(JSONObject u) {
        return o("user_id", u.getIntValue("id"), "user_name", u.get("user_nicename"), "avatar", u.get("avatar"), "avatar_thumb", u.get("avatar_thumb"));
    }

    private void push(Room r, String uid, String method, JSONObject params) {
        SocketIOClient c = r.viewers.get(uid);
        if (c != null) {
            send(c, o("method", method, "params", params));
        }
    }

    private void broadcast(Room r, String method, JSONObject params) {
        JSONObject m = o("method", method, "params", params);
        r.viewers.values().forEach(c -> send(c, m));
    }

    private void send(SocketIOClient c, JSONObject m) {
        if (batch != null) {
            batch.add(() -> c.sendEvent("message", m));
        } else {
            c.sendEvent("message", m);
        }
    }
}
