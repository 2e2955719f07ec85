// Stand-in for the meeting cloud's whiteboard and annotation server, which can't be had: a small websocket server on this machine.
package meetingcloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Keeps one board per address ws://127.0.0.1:port/sharing/NAME: the page opened on it and its lines. Of the
 * messages a member sends (the type codes of com.valvirex.sdk.model.BaseMessage), an open (0) opens the board and
 * goes back to every member, a page request (6) is answered with the page list (7), a lines request (3) with the
 * board's lines (1); a line is kept, a clear (2) drops them, and each of those and every other message goes on to
 * the board's other members. The far side of a meeting is played with {@link #send}; {@link #received} lists what
 * the members sent.
 */
public final class BoardServer extends WebSocketServer {

    private static BoardServer instance;

    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<String, Board> boards = new HashMap<>();

    private static final class Board {
        JsonObject open;
        final List<String> lines = new ArrayList<>();
        final List<String> received = new ArrayList<>();
        final Set<WebSocket> members = new HashSet<>();
    }

    private BoardServer() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    /**
     * The server, started on a free port at the first call.
     */
    public static synchronized BoardServer get() {
        if (instance == null) {
            BoardServer server = new BoardServer();
            server.setDaemon(true);
            server.start();
            try {
                server.started.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            instance = server;
        }
        return instance;
    }

    /**
     * The address of board {@code name}, with a query so that clients can add their own parameters.
     */
    public String url(String name) {
        return "ws://127.0.0.1:" + getPort() + "/sharing/" + name + "?v=1";
    }

    /**
     * Every message the members of board {@code name} sent, oldest first.
     */
    public synchronized List<String> received(String name) {
        return new ArrayList<>(board(name).received);
    }

    /**
     * A participant on the far side sends {@code json} to everyone on board {@code name}.
     */
    public synchronized void send(String name, String json) {
        Board board = board(name);
        int type = JsonParser.parseString(json).getAsJsonObject().get("type").getAsInt();
        if (type == 1) {
            board.lines.add(json);
        } else if (type == 2) {
            board.lines.clear();
        }
        for (WebSocket member : board.members) {
            member.send(json);
        }
    }

    private Board board(String name) {
        Board board = boards.get(name);
        if (board == null) {
            board = new Board();
            boards.put(name, board);
        }
        return board;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        int query = path.indexOf('?');
        String name = (query < 0 ? path : path.substring(0, query)).replaceFirst("^/sharing/", "");
        conn.setAttachment(name);
        board(name).members.add(conn);
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        if (conn.getAttachment() != null) {
            board(conn.<String>getAttachment()).members.remove(conn);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        started.countDown();
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        String json = text.trim();
        JsonObject message;
        try {
            message = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        Board board = board(conn.getAttachment());
        board.received.add(json);
        int type = message.has("type") ? message.get("type").getAsInt() : -1;
        switch (type) {
            case 0:
                if (board.open == null || !board.open.equals(message)) {
                    board.open = message;
                    board.lines.clear();
                }
                for (WebSocket member : board.members) {
                    member.send(json);
                }
                return;
            case 6: {
                JsonObject pages = new JsonObject();
                pages.addProperty("type", 7);
                JsonArray list = new JsonArray();
                if (board.open != null && board.open.has("url")) {
                    list.add(board.open.get("url"));
                }
                pages.add("p", list);
                pages.addProperty("c", 0);
                conn.send(pages.toString());
                return;
            }
            case 3:
                for (String line : board.lines) {
                    conn.send(line);
                }
                return;
            case 1:
                board.lines.add(json);
                break;
            case 2:
                board.lines.clear();
                break;
            default:
                break;
        }
        for (WebSocket member : board.members) {
            if (member != conn) {
                member.send(json);
            }
        }
    }
}
