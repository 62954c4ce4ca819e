package unnamed;

/** Why SpoofDetector decided as it did; value is the code sent in the diagnostics ("r"). */
public enum SpoofReason {
    INDEPENDENT("independent"), IMPOSSIBLE("impossible"), TIME("time"), CIRCLE("circle"), CIRCLE_BACK("circle_back"),
    SKY("sky"), EVIDENCE_OK("evidence_ok"), EVIDENCE_CONFLICT("evidence_conflict"), NEAR("near"), CONTINUITY("continuity"),
    FAST_CONTINUITY("fast_continuity"), CELL("cell"), TIME_OK("time_ok"), SKY_OK("sky_ok"), HOP("hop"), PLAUSIBLE("plausible"),
    REANCHOR("reanchor"), TELEPORT("teleport"), NO_ANCHOR("no_anchor"), DEBUG("debug");

    public final String value;

    SpoofReason(String value) {
        this.value = value;
    }
}
