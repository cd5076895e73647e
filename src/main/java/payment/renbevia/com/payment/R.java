package payment.renbevia.com.payment;

public final class R {

    private R() {
        // not allowed
    }

    /** The string constants container. */
    public static final class string {

        public static final int app_name = 2131689602;

        public static final int try_again = 2131691036;

        private string() {
            // not allowed
        }
    }

}
