/*
 * Captures what the given code prints to System.out while it runs and returns it as trimmed UTF-8
 * text.
 */
package top.cyrebex.fixer;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.function.Executable;

/** What a stand-in host prints to standard output while the code runs. */
public final class Output {

    private Output() {
    }

    public static String of(Executable code) throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, UTF_8));
        try {
            code.execute();
        } finally {
            // Restored in finally, so a run that throws doesn't leave later output going into the
            // buffer.
            System.setOut(out);
        }
        return bytes.toString(UTF_8).trim();
    }
}
