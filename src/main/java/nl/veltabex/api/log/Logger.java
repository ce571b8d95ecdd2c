package nl.veltabex.api.log;

/**
 * Static logger object - must be initialized to do anything
 */
public class Logger {
static public LogSink sink;

/**
 * Throws NullPointerException until sink is assigned.
 */
static public void log(String loggingTag, String message) {
sink.write(loggingTag, message);
}

static public void check(boolean test) {
if (!test) {
throw new RuntimeException("Assertion failed.");
}
}

/**
 * On failure this spins forever on the calling thread instead of throwing.
 */
static public void haltUnless(boolean test) {
if (!test) {
while (true) {
//Wait it out
}
}
}
}
