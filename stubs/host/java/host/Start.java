// The start: runs the server stand-in on this machine, points the app at it, and runs the session
// on the device stand-in until "quit" or the end of input.
package host;

import gameserver.GameServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Start {
    public static void main(String[] args) {
        int http = Integer.getInteger("wawa.http.port", GameServer.HTTP_PORT);
        System.setProperty("wawa.api", "http://127.0.0.1:" + http + "/Api/v1");
        GameServer.start(http, Integer.getInteger("wawa.socket.port", GameServer.SOCKET_PORT));
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
