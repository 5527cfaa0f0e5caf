/*
 * Source of random bytes for ratchet code, where take(n) returns n bytes. Companion.getSystem
 * returns one shared instance backed by a single SecureRandom, while FixedRatchetRandom supplies
 * preset bytes instead.
 */
package com.vellabex.core.ratchet;

import java.security.SecureRandom;

public interface RatchetRandom {
    public static final Companion Companion_2 = Companion.$$INSTANCE;

    public static final class Companion {
        static final Companion $$INSTANCE = new Companion();
        /**
         * Created once when Companion loads. nextBytes fills the whole new array, so each call
         * returns n fresh bytes.
         */
        private static final RatchetRandom system = new RatchetRandom() {
            private final SecureRandom random = new SecureRandom();

            @Override // com.vellabex.core.ratchet.RatchetRandom
            public byte[] take(int n) {
                byte[] bytes = new byte[n];
                this.random.nextBytes(bytes);
                return bytes;
            }
        };

        private Companion() {
        }

        public final RatchetRandom getSystem() {
            return system;
        }
    }

    byte[] take(int i);
}
