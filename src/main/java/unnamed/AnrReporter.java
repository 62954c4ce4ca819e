/*
 * Gathers report files from a storage directory, builds a report from each, keeps the valid ones
 * and sorts them with a comparator. It hands up to five of them as a JSON array to
 * AnrStorage.save, along with an upload callback. Any throwable is caught and logged, so the
 * caller never sees a failure.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public abstract class AnrReporter
{
   public static final AtomicBoolean sending = new AtomicBoolean( false );

   public static final void sendAnrReports()
   {
      boolean disabled = CrashLogger.isDisabled( AnrReporter.class );
      try
      {
         // Nothing is gathered when logging is disabled for this class or the app is already
         // ready.
         if ( disabled || AppState.isAppReady() )
         {
            return;
         }

         File reportDir = AnrStorage.getReportDir();
         File[] files;
         // A missing directory and a failed listing both give an empty array, so the steps below
         // run on zero reports and save an empty JSON array.
         if ( reportDir == null )
         {
            files = new File[0];
         }
         else
         {
            files = reportDir.listFiles( new ReportFileFilter( 8 ) );
            if ( files == null )
            {
               files = new File[0];
            }
         }

         ArrayList reports = new ArrayList<>( files.length );
         int length = files.length;
         for ( int index = 0; index < length; index++ )
         {
            reports.add( ReportFactory.create( files[index] ) );
         }

         ArrayList validReports = new ArrayList<>();
         int size = reports.size();
         int index = 0;
         while ( index < size )
         {
            Object report = reports.get( index );
            index++;
            if ( ((AnrReport) report).isValid() )
            {
               validReports.add( report );
            }
         }

         List sortedReports = ListSorter.sortedCopy( validReports, new ReportComparator( 0 ) );
         JSONArray reportArray = new JSONArray();
         // The range is capped at five. With 8 valid reports it covers indices 0 to 4, and with 3
         // it covers indices 0 to 2.
         IndexIterator iterator = Ranges.range( 0, Math.min( sortedReports.size(), 5 ) ).iterator();

         while ( iterator.hasNext )
         {
            reportArray.put( sortedReports.get( iterator.nextInt() ) );
         }

         // The callback receives the whole sorted list, not only the five entries put into the
         // array.
         AnrStorage.save( "anr_reports", reportArray, new AnrUploadCallback( sortedReports, 0 ) );
      }
      catch ( Throwable e )
      {
         CrashLogger.logError( AnrReporter.class, e );
      }
   }
}
