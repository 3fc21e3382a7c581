// Plain stand-in for a person at the Android device: the start's session, which runs the app under
// Robolectric and takes typed commands from standard input, printing the screen after each.
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Session {
    private static final String HELP = "commands: tap ID-or-TEXT | type ID TEXT | item ID N | back | wait SECONDS"
            + " | shot FILE.png | screen | quit";

    @Test
    public void run() throws Exception {
        Device device = new Device();
        device.start();
        System.out.println(HELP);
        System.out.print(device.screen());
        // Lines are read on their own thread: while the person thinks, the device's main thread and
        // clock run on, so what the app is sent meanwhile is handled as it arrives.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                for (String read; (read = in.readLine()) != null; ) {
                    lines.add(read);
                }
            } catch (IOException e) {
                System.out.println("(" + e + ")");
            }
            lines.add("quit");
        }, "input");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line;
            while ((line = lines.poll()) == null) {
                device.pass(0);
            }
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "tap":
                        device.tap(line.trim().substring(4).trim());
                        break;
                    case "type":
                        device.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "item":
                        device.item(words[1], Integer.parseInt(words[2]));
                        break;
                    case "back":
                        device.back();
                        break;
                    case "wait":
                        device.pass((long) (Double.parseDouble(words[1]) * 1000));
                        break;
                    case "shot":
                        device.shot(new File(words[1]));
                        System.out.println("(wrote " + words[1] + ")");
                        break;
                    case "screen":
                    case "":
                        break;
                    case "quit":
                        return;
                    default:
                        System.out.println(HELP);
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("(" + e + ")");
            }
            System.out.print(device.screen());
        }
    }
}
