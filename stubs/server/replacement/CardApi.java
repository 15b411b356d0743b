package replacement;

/** The replacement server's actions for one area of the app; see {@link ReplacementServer}. */
final class CardApi {
    private CardApi() {
    }

    static void register(ReplacementServer server) {
    }

    static void stop(ReplacementServer server) {
    }
}
