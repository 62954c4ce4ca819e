package unnamed;

import android.graphics.Rect;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.cloud.progressbar.ProgressButton;
import com.google.android.material.textfield.TextInputLayout;
import com.stepstone.stepper.StepperLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.ViewOrderDialogActivity;
import telsanix.activity.ordermenu.TaxometrActivity;
import telsanix.activity.tab.SquareActivity;
import telsanix.activity.tab.Worksheet;
import telsanix.activity.unused.driverActivity;
import telsanix.driver.AdditionService;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * One Runnable type serves many unrelated tasks. taskId picks the action and also the type that
 * target is cast to, so a target of the wrong type for its id throws ClassCastException.
 */
public final class SwitchRunnable implements Runnable
{
   public final int taskId;
   public final Object target;

   public SwitchRunnable( int taskId, Object target )
   {
      this.taskId = taskId;
      this.target = target;
   }

   @Override
   public final void run()
   {
      int i = 0;
      switch( taskId )
      {
         // library engine.io client lambdas (ping, heartbeat, transport upgrade) that nothing in the app builds; kept out of the compile
         /*
         case 0:
         {
            // Queues the ping write on the event loop first, then restarts the heartbeat with the
            // same pingTimeout used in the log message.
            EngineSocket socket = ((PacketTask) target).watcher;
            Logger logger = EngineSocket.LOGGER;
            // The check skips building the message string when FINE logging is off.
            if ( logger.isLoggable( Level.FINE ) )
            {
               logger.fine( "writing ping packet - expecting pong within " + socket.pingTimeout + "ms" );
            }
            EventLoop.exec( new PacketTask( socket, 2 ) );
            EngineSocket.startHeartbeat( socket, socket.pingTimeout );
            break;
         }
         case 1:
            ((PacketTask) target).watcher.send( "ping" );
            break;
         case 2:
         {
            UpgradeProbe probe = (UpgradeProbe) ((TaskHolder) target).value;
            // Switching happens only if the probe has not failed and readyState is not 4.
            // Otherwise the probe is dropped without touching the socket.
            if ( !probe.failed[0] && 4 != probe.socket.readyState )
            {
               EngineSocket.LOGGER.fine( "changing transport and sending upgrade packet" );
               // Cleanup runs before setTransport, so the probe's handlers are removed before the
               // new transport becomes the socket's transport.
               probe.cleanup[0].run();
               EngineSocket.setTransport( probe.socket, probe.transport[0] );
               Packet[] packets = { new Packet( "upgrade", null ) };
               Transport transport = probe.transport[0];
               EventLoop.exec( new DispatchTask( 26, transport, packets, false ) );
               probe.socket.send( "upgrade", probe.transport[0] );
               // The probe's reference is cleared once the socket owns the transport. upgrading is
               // reset before flush is called.
               probe.transport[0] = null;
               EngineSocket socket = probe.socket;
               socket.upgrading = false;
               socket.flush();
            }
            break;
         }
         */
         case 3:
         {
            SquareActivity activity = (SquareActivity) target;
            Vector statusViews = activity.nameViews;
            Vector itemLayouts = activity.squareViews;
            Vector itemStates = activity.states;
            int index = 0;
            try
            {
               // The loop stops at the shortest of the three vectors, so vectors of different
               // lengths cannot index past the end of any of them.
               for ( ; index < itemStates.size() && index < itemLayouts.size() && index < statusViews.size(); index++ )
               {
                  // Only items whose state is 2 are redrawn.
                  if ( ((Integer) itemStates.get( index )).intValue() == 2 )
                  {
                     activity.applyParkingStyle( (LinearLayout) itemLayouts.get( index ), (TextView) statusViews.get( index ),
                           (String) activity.squareNames.get( index ), activity.app.yaTutLocation != null );
                  }
               }
            }
            catch ( Exception e )
            {
               // The first exception ends the loop, so later items are not updated on that run.
               activity.app.logException( e );
            }
            break;
         }
         // library RecyclerView lambda (StaggeredGridLayoutManager spans) that nothing in the app builds; kept out of the compile
         /*
         case 4:
            ((StaggeredGridLayoutManager) target).D0();
            break;
         */
         // library lambda (focus request) that nothing in the app builds; kept out of the compile
         /*
         case 5:
         {
            View view = (View) target;
            view.requestFocus();
            // The rectangle is in the view's own coordinates and covers the whole view. false lets
            // the scroll be non-immediate.
            view.requestRectangleOnScreen( new Rect( 0, 0, view.getWidth(), view.getHeight() ), false );
            break;
         }
         */
         case 6:
         {
            // the stepper's next-step callback (StepperClickListener): the next page; the layout stops at the last
            StepperLayout layout = ((StepperStep) target).layout;
            layout.d( layout.E + 1, true );
            break;
         }
         // library stepper lambda (step pager) that nothing in the app builds; kept out of the compile
         /*
         case 7:
         {
            StepperLayout layout = ((StepperStep) target).layout;
            int unused = StepperLayout.L;
            layout.B.l( layout.E, false );
            layout.K.onCompleted( layout.d );
            break;
         }
         */
         // library WorkManager lambda (job runner loop) that nothing in the app builds; kept out of the compile
         /*
         case 8:
            while ( true )
            {
               JobRunner runner = (JobRunner) target;
               Job job;
               // nextJob is taken under the runner's monitor. Running the job happens outside it.
               synchronized( runner )
               {
                  job = runner.nextJob();
               }
               if ( job == null )
               {
                  return;
               }
               JobQueue queue = job.queue;
               boolean loggable = JobRunner.LOGGER.isLoggable( Level.FINE );
               long startNanos;
               if ( loggable )
               {
                  startNanos = System.nanoTime();
                  JobLog.log( job, queue, "starting" );
               }
               else
               {
                  // -1 is only a placeholder. startNanos is read only when loggable is true.
                  startNanos = -1L;
               }
               try
               {
                  JobRunner.runJob( runner, job );
               }
               catch ( Throwable e )
               {
                  // If a job throws, this same runnable is handed to the executor so the remaining
                  // jobs are still drained, and the throwable then ends this thread's loop.
                  try
                  {
                     // keep the worker alive on another thread before rethrowing
                     ((ThreadPoolExecutor) runner.backend.executor).execute( this );
                     throw e;
                  }
                  finally
                  {
                     if ( loggable )
                     {
                        JobLog.log( job, queue, "failed a run in ".concat( JobLog.formatDuration( System.nanoTime() - startNanos ) ) );
                     }
                  }
               }
               if ( loggable )
               {
                  JobLog.log( job, queue, "finished run in ".concat( JobLog.formatDuration( System.nanoTime() - startNanos ) ) );
               }
            }
         */
         case 9:
         {
            TaxometrActivity activity = (TaxometrActivity) ((ContextHolder) target).owner;
            try
            {
               OsmandApplication app = activity.app;
               AdditionService service = app.additionService;
               // The meter is touched only when the service exists and startCalcPrice is 1. An
               // existing taximeterTimer means update; no timer means start.
               if ( service != null && service.startCalcPrice == 1 )
               {
                  if ( service.priceCalculator != null )
                  {
                     activity.refreshFromOrder();
                  }
                  else
                  {
                     activity.refreshValues();
                  }
               }
               else
               {
                  // When the condition fails, its text is logged as the state.
                  app.logMessage( "if(app.TaxAct!=null&&app.ads!=null&&app.ads.startcalcprice==1)" );
               }
            }
            catch ( Exception e )
            {
               activity.app.logException( e );
            }
            break;
         }
         // library Material/appcompat/ViewPager lambdas (end icon, toolbar menu, window callback, scroll state) that nothing in the app builds; kept out of the compile
         /*
         case 10:
         {
            View endIcon = ((TextInputLayout) target).c.g;
            // Jumping the drawables after the click skips the pressed-state animation.
            endIcon.performClick();
            endIcon.jumpDrawablesToCurrentState();
            break;
         }
         case 11:
            ((Toolbar) target).v();
            break;
         case 12:
         {
            WindowDelegate delegate = (WindowDelegate) target;
            Window.Callback callback = delegate.windowCallback;
            Menu menu = delegate.getMenu();
            PanelMenu panelMenu;
            // Only a PanelMenu can pause item updates. A paused menu is always resumed in finally,
            // even if a callback throws.
            if ( menu instanceof PanelMenu )
            {
               panelMenu = (PanelMenu) menu;
            }
            else
            {
               panelMenu = null;
            }
            if ( panelMenu != null )
            {
               panelMenu.stopItemUpdates();
            }
            try
            {
               menu.clear();
               // Short-circuit means onPreparePanel is not called if onCreatePanelMenu returns
               // false. If either one declines, the menu is left empty instead of half built.
               if ( !callback.onCreatePanelMenu( 0, menu ) || !callback.onPreparePanel( 0, null, menu ) )
               {
                  menu.clear();
               }
            }
            finally
            {
               if ( panelMenu != null )
               {
                  panelMenu.startItemUpdates();
               }
            }
            break;
         }
         case 13:
            ((ScrollTracker) target).setState( 0 );
            break;
         */
         case 14:
         {
            // The bar shows the current progressStep, and the step is then incremented. A step of
            // 3 shows 3 and leaves 4 for the next run.
            BindingPair pair = (BindingPair) target;
            ((ProgressButton) pair.first).setMinProgress( 0 );
            ((ProgressButton) pair.first).setMaxProgress( ((ViewOrderDialogActivity) pair.second).progressMax );
            ((ProgressButton) pair.first).setProgress( ((ViewOrderDialogActivity) pair.second).progressStep );
            ((ViewOrderDialogActivity) pair.second).progressStep++;
            break;
         }
         // library progress lambda that nothing in the app builds; kept out of the compile
         /*
         case 15:
         {
            ViewPager pager = (ViewPager) target;
            pager.setScrollState( 0 );
            pager.p();
            break;
         }
         */
         // library engine.io transport lambdas (close, drain) that nothing in the app builds; kept out of the compile
         /*
         case 16:
         {
            TransportChannel transport = (TransportChannel) ((NotificationPayload) target).value;
            Logger logger = TransportChannel.LOGGER;
            // readyState becomes 3 before "close" is sent, so listeners already see the new state.
            transport.readyState = 3;
            transport.send( "close" );
            break;
         }
         case 17:
         {
            // Here target is the case 18 runnable, and its own target is the transport.
            TransportChannel transport = (TransportChannel) ((SwitchRunnable) target).target;
            transport.writable = true;
            transport.send( "drain" );
            break;
         }
         case 18:
            // Drain is deferred to the next tick. Passing this lets case 17 reach the transport
            // through this.target.
            EventLoop.nextTick( new SwitchRunnable( 17, this ) );
            break;
         */
         case 19:
         {
            Worksheet worksheet = (Worksheet) ((ContextHolder) target).owner;
            // A run that arrives after refreshTimer is cleared does nothing.
            if ( worksheet.refreshTimer != null )
            {
               worksheet.postStatusRefresh();
            }
            break;
         }
         // the old driver form's profile is sent (DialogClickListener2 kind 13, on its own thread)
         case 20:
         {
            driverActivity activity = (driverActivity) ((DialogClickListener2) target).target;
            try
            {
               activity.sendRegistration();
            }
            catch ( Exception e )
            {
               activity.app.logException( e );
            }
            break;
         }
         // the old driver form's SMS code countdown, once a second (ContextHolder kind 11)
         case 21:
         {
            driverActivity activity = (driverActivity) ((ContextHolder) target).owner;
            // Runs once per tick. remaining = resendTimeout - pendingCount, so a delay of 60
            // shows 15 after 45 ticks.
            activity.pendingCount++;
            Button button = (Button) activity.findViewById( R.id.buttonKod );
            int remaining = activity.resendTimeout - activity.pendingCount;
            if ( remaining > 0 )
            {
               button.setText( String.format( activity.app.getLocalizedString( R.string.repit_code_by_sms ), String.valueOf( remaining ) ) );
            }
            else
            {
               // When the countdown reaches 0, both timer and task are cancelled, the counter is
               // reset for the next request, and the button is re-enabled.
               activity.countdownTimer.cancel();
               activity.countdownTask.cancel();
               activity.pendingCount = 0;
               button.setEnabled( true );
               String label = activity.app.getLocalizedString( R.string.code_by_sms );
               // Firm "560" gets the WhatsApp label instead of the SMS label.
               button.setText( activity.app.firmId.equals( "560" )
                     ? activity.app.getLocalizedString( R.string.code_by_whatsapp ) : label );
            }
            break;
         }
         // the main screen's action list (pair: the actions and the app; nothing in the tree builds this kind)
         case 22:
         {
            BindingPair pair = (BindingPair) target;
            SidemenuSampleActivity activity = ((OsmandApplication) pair.second).sidemenuActivity;
            JSONArray actions = (JSONArray) pair.first;
            try
            {
               ListView view = (ListView) activity.sidemenu.findViewById( R.id.actionListView );
               ArrayList list = new ArrayList<>();
               // i is the method-level counter set to 0 at the top, and it is used only by this
               // loop.
               for ( ; i < actions.length(); i++ )
               {
                  HashMap map = new HashMap<>();
                  JSONObject jsonObject = actions.getJSONObject( i );
                  String endDate = OsmandApplication.getJsonString( "dt_end", jsonObject );
                  // The end date is substituted only when dt_end is non-empty and is not the
                  // literal "null". It is parsed as yyyy-MM-dd'T'HH:mm:ss, formatted, and passed
                  // as the message's format argument.
                  if ( endDate != null && !endDate.equals( "" ) && !endDate.equals( "null" ) )
                  {
                     Object[] formatArgs = { activity.formatTimeLeft( new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" ).parse( endDate ) ) };
                     map.put( "message", String.format( jsonObject.getString( "message" ), formatArgs ) );
                  }
                  else
                  {
                     map.put( "message", jsonObject.getString( "message" ) );
                  }
                  // getString throws on a missing key, and so does a bad date parse. The catch
                  // below then abandons the whole list, and no adapter is set.
                  map.put( "title", jsonObject.getString( "title" ) );
                  map.put( "id", jsonObject.getString( "id" ) );
                  map.put( "id_picture", jsonObject.getString( "id_picture" ) );
                  map.put( "command", jsonObject.getString( "command" ) );
                  list.add( map );
               }
               boolean compactMode = activity.getResources().getConfiguration().orientation == 2;
               String[] keys = { "title", "message" };
               int[] viewIds = { R.id.autotext1, R.id.autotext3 };
               CustomSimpleAdapter adapter = new CustomSimpleAdapter( activity, activity.app, list, keys, viewIds, list );
               view.setOnItemClickListener( new ItemClickHandler( activity, 3, list ) );
               view.setAdapter( adapter );
               activity.registerForContextMenu( view );
               // The empty state is shown only after the adapter is set, even when the list is
               // empty.
               if ( list.isEmpty() )
               {
                  activity.hideBottomSheet();
               }
            }
            catch ( Exception e )
            {
               ((OsmandApplication) pair.second).logException( e );
            }
            break;
         }
         case 23:
         {
            PollingThread thread = (PollingThread) target;
            OsmandApplication app = thread.app;
            try
            {
               if ( !app.muted )
               {
                  app.getLocalizedString( R.string.podacha );
                  app.getLocalizedString( R.string.minute );
                  thread.getName();
                  String.valueOf( thread.tickCount );
                  String.valueOf( thread.tickCount );
               }
            }
            catch ( Exception e )
            {
               e.getMessage();
            }
            break;
         }
         // library Play services lambdas (API client reconnect and disconnect, status events, wake lock release, timeout, task waiters) that nothing in the app builds; kept out of the compile
         /*
         case 24:
            ((Client) target).reconnect();
            break;
         case 25:
         {
            ApiConnection connection = ((Client) ((ClientHolder) target).client).connection;
            // The reason string is the connection's class name followed by the fixed suffix.
            connection.disconnect( connection.getClass().getName().concat( " disconnecting because it was signed out." ) );
            break;
         }
         case 26:
            ((EventBus) target).listener.dispatch( new StatusEvent( 4 ) );
            break;
         case 27:
         {
            TimedLock timedLock = (TimedLock) target;
            // Everything runs under the lock's monitor. A single release may leave a lock that is
            // still held, so heldCount is forced to 1 before releaseAll.
            synchronized( timedLock.lock )
            {
               if ( timedLock.isHeld() )
               {
                  String.valueOf( timedLock.name ).concat( " ** IS FORCE-RELEASED ON TIMEOUT **" );
                  timedLock.release();
                  if ( timedLock.isHeld() )
                  {
                     timedLock.heldCount = 1;
                     timedLock.releaseAll();
                  }
               }
            }
            break;
         }
         case 28:
         {
            // A timeout is reported to the handler as an IOException with the message "TIMEOUT".
            IOException e = new IOException( "TIMEOUT" );
            ((ErrorHandler) target).fail( e );
            break;
         }
         default:
            // Every taskId not listed above, including negative ones, lands here and expects a
            // SyncPair. wake is called while holding the pair's lock.
            synchronized( ((SyncPair) target).lock )
            {
               ((Waiter) ((SyncPair) target).waiter).wake();
            }
            break;
         */
      }

   }
}
