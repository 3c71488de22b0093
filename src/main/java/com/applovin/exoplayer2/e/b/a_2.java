/*
 * Builds a seeker from a c_2 wrapper and an a_3 searcher, both over the same metadata object.
 * a_3.b scans forward from the current input position for one matching value, skips ahead, scans
 * for a second, and compares the target against both to choose one of three result kinds. The same
 * max(6, uD) step is used both for that skip and as the last constructor argument.
 */
package com.applovin.exoplayer2.e.b;

import com.applovin.exoplayer2.e.a0_2;
import com.applovin.exoplayer2.e.i_2;
import com.applovin.exoplayer2.e.m_2;
import com.applovin.exoplayer2.e.p_2;

import java.io.IOException;

final class a_2 extends com.applovin.exoplayer2.e.a_2 {

    /**
     * Holds a reusable m_2.a_2 that each m_2.a call is given; its uy field is read after a match.
     */
    public static final class a_3 implements com.applovin.exoplayer2.e.a_2.f_2 {
        private final m_2.a_2 vL;
        private final int vK;
        private final p_2 uz;

        private a_3(p_2 metadata, int marker) {
            this.uz = metadata;
            this.vK = marker;
            this.vL = new m_2.a_2();
        }

        // Advances until m_2.a matches or the input nears its end; returns the matched value, or uz.uI at the end
        private long i(i_2 input) throws IOException {
            // Tries one byte offset at a time and stops 6 bytes short of if_().
            while (input.id() < input.if_() - 6 && !m_2.a(input, this.uz, this.vK, this.vL)) {
                input.bI(1);
            }
            // Still short of the limit means the loop ended on a match, not on the bound.
            if (input.id() < input.if_() - 6) {
                return this.vL.uy;
            }
            // With no match, the input is consumed to the end.
            input.bI((int) (input.if_() - input.id()));
            return this.uz.uI;
        }

        @Override
        public final void ib() {
            a0_2.a(this);
        }

        @Override
        public com.applovin.exoplayer2.e.a_2.e b(i_2 input, long target) throws IOException {
            long position = input.ie();
            long firstValue = i(input);
            long id = input.id();
            // Moving at least 6 bytes makes the second scan start past the first one's stop point.
            input.bI(Math.max(6, this.uz.uD));
            long secondValue = i(input);
            long nextId = input.id();
            // With firstValue 100 and secondValue 200, target 150 gives aj(id), 250 gives n(200,
            // nextId) and 50 gives m(100, position).
            if (firstValue <= target && secondValue > target) {
                return com.applovin.exoplayer2.e.a_2.e.aj(id);
            }
            if (secondValue <= target) {
                return com.applovin.exoplayer2.e.a_2.e.n(secondValue, nextId);
            }
            return com.applovin.exoplayer2.e.a_2.e.m(firstValue, position);
        }
    }

    public a_2(p_2 metadata, int marker, long firstPosition, long lastPosition) {
        super(
                new c_2(metadata),
                new a_3(metadata, marker),
                metadata.dd(),
                0,
                metadata.uI,
                firstPosition,
                lastPosition,
                metadata.ii(),
                Math.max(6, metadata.uD));
    }
}
