/*
 * Routes one incoming result to one of four handlers, chosen by the kind given at construction,
 * while target holds the object that handler needs. The kind must match the runtime types of both
 * target and the accepted value, since each branch casts both without checks.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public final class DispatchConsumer implements ResultConsumer {
    public final int kind;
    public final Object target;

    public DispatchConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                Map map = (Map) target;
                ScanResult scanResult = (ScanResult) obj;
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    // Each key's offset is subtracted from the scanned position, and the sign is
                    // flipped for inverted keys. Position 30 with offset 10 gives 20, or -20 if
                    // inverted, before normalizing.
                    int difference = scanResult.position - ((TargetKey) entry.getKey()).offset;
                    if (((TargetKey) entry.getKey()).inverted) {
                        difference = -difference;
                    }
                    int normalized = AngleUtil.normalize(difference);
                    UpdateTarget updateTarget = (UpdateTarget) entry.getValue();
                    // Throws NullPointerException here if the map holds a null value.
                    updateTarget.getClass();
                    TaskRunner.run(new UpdateTask(updateTarget, normalized, -1));
                }
                return;
            case 1:
                MappedTask mappedTask = (MappedTask) target;
                FrameInfo frameInfo = (FrameInfo) obj;
                IoUtil.log(3, "SurfaceViewImpl");
                if (mappedTask != null) {
                    mappedTask.complete();
                    return;
                }
                return;
            case 2:
                ((SurfaceListener) target).onResult((FrameInfo) obj);
                return;
            // Any kind other than 0, 1 or 2 lands here.
            default:
                ConsumerHolder consumerHolder = (LayoutInfoHolder) target;
                WindowLayoutInfo2 windowLayoutInfo2 = (WindowLayoutInfo2) obj;
                z02.h(windowLayoutInfo2, "info");
                consumerHolder.update(windowLayoutInfo2);
                return;
        }
    }
}
