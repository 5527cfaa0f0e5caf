/*
 * Holds the result of opening a received call envelope, as CallHost.open returns it. Forged and
 * NotReady carry no data and each has a single shared instance, reached through INSTANCE because
 * the constructors are private. Plain carries the opened bytes.
 */
package com.vellabex.app.call;

public interface CallOpen {
    public static final class Forged implements CallOpen {
        public static final Forged INSTANCE = new Forged();

        public static final int $stable = 0;

        private Forged() {}

        /**
         * Any Forged counts as equal, so comparing by type and comparing by identity give the same
         * answer.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof Forged;
        }

        @Override
        public int hashCode() {
            return 231945820;
        }

        @Override
        public String toString() {
            return "Forged";
        }
    }

    public static final class NotReady implements CallOpen {
        public static final NotReady INSTANCE = new NotReady();

        public static final int $stable = 0;

        private NotReady() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof NotReady;
        }

        @Override
        public int hashCode() {
            return 657079119;
        }

        @Override
        public String toString() {
            return "NotReady";
        }
    }

    public static final class Plain implements CallOpen {
        private final byte[] bytes;

        /**
         * Keeps the caller's array itself rather than a copy, and getBytes returns that same
         * array, so a change on either side shows through. Plain does not override equals, so two
         * instances with equal bytes compare unequal.
         */
        public Plain(byte[] bytes) {
            this.bytes = bytes;
        }

        public final byte[] getBytes() {
            return this.bytes;
        }

        public static final int $stable = 8;
    }
}
