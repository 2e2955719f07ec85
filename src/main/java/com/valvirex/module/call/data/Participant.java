/*
 * Pairs a RemoteUri with an arbitrary info object and bases equality and hashing on both, which
 * lets instances be deduplicated in hash-based sets.
 */
package com.valvirex.module.call.data;

import java.util.Objects;

public class Participant {

    public final RemoteUri uri;
    public final Object info;

    public Participant(RemoteUri uri, Object info) {
        this.uri = uri;
        this.info = info;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Participant participant = (Participant) o;
        // RemoteUri overrides neither equals nor hashCode, so uri matches only the very same
        // RemoteUri instance, while info uses its own equals.
        return Objects.equals(uri, participant.uri) &&
                Objects.equals(info, participant.info);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri, info);
    }

}
