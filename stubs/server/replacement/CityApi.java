package replacement;

/** The replacement server's actions for one area of the app; see {@link ReplacementServer}. */
final class CityApi {
    private CityApi() {
    }

    static void register(ReplacementServer server) {
    }
}
