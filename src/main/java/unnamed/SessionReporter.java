/*
 * Sends session events through a transport built from a provider, encoding each as JSON.
 */
package unnamed;

public final class SessionReporter {
    public final ValueProvider transportFactoryProvider;

    public SessionReporter(ValueProvider transportFactoryProvider) {
        this.transportFactoryProvider = transportFactoryProvider;
    }

    /**
     * The provider is asked anew on each report; the event goes out at default priority with
     * ScheduleCallback(5).
     */
    public final void report(SessionEvent session) {
        ((SenderFactoryImpl) this.transportFactoryProvider.get()).getSender("FIREBASE_APPQUALITY_SESSION", new EncodingName("json"), new SessionEventEncoder(this)).schedule(new TransportEvent(session, EventPriority.DEFAULT, null), new ScheduleCallback(5));
    }
}
