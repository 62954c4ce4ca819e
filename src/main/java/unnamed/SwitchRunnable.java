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
         // kinds 0-2: engine.io client lambdas (ping, heartbeat, transport upgrade); nothing in the app builds them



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
         // kind 4: a RecyclerView lambda (StaggeredGridLayoutManager spans); nothing in the app builds it

         // kind 5: a library lambda (focus request); nothing in the app builds it

         case 6:
         {
            // the stepper's next-step callback (StepperClickListener): the next page; the layout stops at the last
            StepperLayout layout = ((StepperStep) target).layout;
            layout.d( layout.E + 1, true );
            break;
         }
         // kind 7: a stepper library lambda (step pager); nothing in the app builds it


         // kind 8: a WorkManager lambda (job runner loop); nothing in the app builds it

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
         // kinds 10-13 and 15: Material/appcompat/ViewPager lambdas (end icon, toolbar menu, window callback, scroll state, progress); nothing in the app builds them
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
         // app lambda of Worksheet (data refresh timer) that nothing in the tree builds
         /*
         case 19:
         {
            Worksheet worksheet = (Worksheet) ((ContextHolder) target).owner;
            // A run that arrives after refreshTimer is cleared does nothing.
            if ( worksheet.refreshTimer != null )
            {
               worksheet.refreshData();
            }
            break;
         }
         */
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
         // app lambda of the main screen action list (BindingPair, ActionHandler) that nothing in the tree builds
         /*
         case 22:
         {
            BindingPair pair = (BindingPair) target;
            SidemenuSampleActivity activity = ((ActionHandler) ((ResponseContext) pair.second).handler).app.sideMenuActivity;
            JSONArray actions = (JSONArray) pair.first;
            try
            {
               ListView view = (ListView) activity.contentView.findViewById( R.id.actionListView );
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
                     Object[] formatArgs = { activity.formatDate( new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" ).parse( endDate ) ) };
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
               boolean compactMode = activity.app.settings.compactMode;
               String[] keys = { "title", "message" };
               int[] viewIds = { R.id.autotext1, R.id.autotext3 };
               ActionListAdapter adapter = new ActionListAdapter( activity, activity.app, list, keys, viewIds, list );
               view.setOnItemClickListener( new ItemClickHandler( activity, 3, list ) );
               view.setAdapter( adapter );
               activity.registerForContextMenu( view );
               // The empty state is shown only after the adapter is set, even when the list is
               // empty.
               if ( list.isEmpty() )
               {
                  activity.showEmptyState();
               }
            }
            catch ( Exception e )
            {
            }
            break;
         }
         */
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
         // kinds 24-28 and the rest: Play services lambdas (API client reconnect and disconnect, status events, wake lock release, timeout, task waiters); nothing in the app builds them






      }

   }
}
