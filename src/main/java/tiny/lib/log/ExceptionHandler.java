/*
 * Installs a process-wide default handler for uncaught exceptions and turns the first crash into a
 * report. The report is a log file in a fresh timestamped folder, plus any extra files that
 * registered collector classes return. collectDebugLog writes package, build, thread and throwable
 * details, then collector output, the internal log and a logcat tail. A fatal crash posts a
 * notification whose intent opens a report activity, and the process is then killed; a non-fatal
 * one starts that activity directly. All state is static and shared: the application context, the
 * single handler instance and two flags. The static initializer installs the handler on class
 * load, and a context must arrive later through doCatchAll or catchException before any
 * notification or activity can be produced.
 */
package tiny.lib.log;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.utils.ResourceUtils;

final class ExceptionHandler 
   implements Thread.UncaughtExceptionHandler
{
   /**
    * Buffered writer for the report that writes the text "null" in place of a null string. Null
    * thread names, messages, version names or file names then appear literally instead of throwing
    * partway through the report.
    */
   final class ExHandlerWriter extends BufferedWriter
   {
      public ExHandlerWriter(Writer out)
      {
         // The 8 KB buffer is only flushed to the file when the writer is closed or fills up.
         super(out, 8192);
      }

      /**
       * Writer.write(String) forwards to write(String, int, int), so a null passed here reaches
       * that overload as "null" with length 4.
       */
      @Override
      public void write(final String str) throws IOException
      {
         super.write( str==null? "null": str );
      }

      @Override
      public void write(final String s, final int off, final int len) throws IOException
      {
         super.write( (s==null) ? "null": s, off, len );
      }
   }
   final static String CRASH_LOG_DIR = "crash_dump";
   final static String INDENT_STR = " ";
   final static int INTERNAL_LOG_MAX_LINES = 500;
   /**
    * Cap on the logcat lines kept; only the newest lines survive, via the sliding window in
    * writeLogcat.
    */
   final static int LOGCAT_MAX_LINES = 5000;
   //
   private static final int NOTIFICATION_ID = 0x2FFFF;
   //
   private static boolean isFired;
   /**
    * Set by the constructor, so the default handler is installed at most once per class load.
    */
   private static boolean isHandlerSet;
   /**
    * Always an application context, never an activity, so holding it statically does not pin a
    * screen.
    */
   private static Context mContext;
   /**
    * The single handler instance, used by the static catchException entry points to reach the
    * instance methods.
    */
   private static ExceptionHandler mSelf;
   private static NotificationManager mNotificationManager;
   //
   private static HashSet<Class<?>> logCollectors =
      new HashSet<Class<?>>();
   /**
    * Registers a log collector class.
    * <p>
    * Its static method with the signature
    * <code>
    * File[] anyName( final File logBaseDir,
    *      final BufferedWriter writer )
    * </code>
    * is invoked while a crash log is written.
    * <p>
    * It returns null or extra files to attach to the report.
    * The writer is open for write and shouldn't be closed 
    * in the collector method.
    * @param logClazz Class that contains the
    * collector static method implementation
    */
   static void addLogCollector( Class<?> logClazz )
   {
      // Null classes are ignored. The set would drop duplicates anyway, so the contains check only
      // avoids a redundant add.
      if( logClazz != null )
         if( !logCollectors.contains(logClazz) )
            logCollectors.add(logClazz);
   }
   /**
    * Stores the context only the first time a non-null one is seen; later contexts are ignored.
    * Calling with null, as the static initializer does, only installs the handler.
    */
   static void doCatchAll( final Context context )
   {
      if( mContext==null )
         if( context!=null )
            setContext( context );
      // The new handler replaces the existing default handler, which is neither kept nor called
      // afterwards.
      if( !isHandlerSet ) 
      {
         Thread.setDefaultUncaughtExceptionHandler( new ExceptionHandler() );
      }
   }
   /**
    * Handles the first uncaught exception and kills the process.
    * @param thread
    * @param ex
    */
   @Override
   public void uncaughtException(Thread thread, Throwable ex)
   {
      // The test-and-set runs under the class lock so that two threads crashing at once give a
      // single report. Every later call returns without doing anything.
      boolean first;
      synchronized( ExceptionHandler.class )
      {
         first = !isFired;
         isFired = true;
      }
      if( first )
      {
         L.e("uncaughtException on [%s-%d]!!!", ex, thread.getName(), thread.getId());
         // Always treated as fatal, so this path ends by killing the process.
         handleException( thread, ex, true );
      }
   }
   /**
    * Writes the log, then either posts a notification (fatal) or opens the report activity
    * (non-fatal). Any failure is swallowed so that the kill step still runs.
    */
   private void handleException( Thread thread, Throwable ex, boolean isFatal )
   {
      try
      {
         File[] log = collectDebugLog( thread, ex, isFatal );
         // Without a context nothing is shown, but the log file may still have been written.
         if( (log != null) &&(mContext!=null) )
            if( isFatal )
               addNotification( log, isFatal );
            else
               startCrashReport( log, isFatal );
      }
      catch( Exception e )
      {
         ;
      }
      if( isFatal )
      {
         L.e("killing self");
         android.os.Process.killProcess(android.os.Process.myPid());
      }
   }
   /**
    * Same flow as handleException, except that the non-fatal path marks the intent with no_desc
    * set to true. The fatal notification path does not carry that flag.
    */
   private void handleExceptionNoDesc( Thread thread, Throwable ex, boolean isFatal )
   {
      try
      {
         File[] log = collectDebugLog( thread, ex, isFatal );
         if( (log != null) &&(mContext!=null) )
            if( isFatal )
               addNotification( log, isFatal );
            else
               startCrashReport( log, isFatal, true );
      }
      catch( Exception e )
      {
         ;
      }
      if( isFatal )
      {
         L.e("killing self");
         android.os.Process.killProcess(android.os.Process.myPid());
      }
   }
   static void catchException( Context ctx, Throwable ex )
   {
      catchException( ctx, ex, false );
   }
   /**
    * Entry point for caught exceptions. It sets the context lazily on first use, then reports on
    * the calling thread. With isFatal true it kills the process like an uncaught crash.
    */
   static void catchException( Context ctx, Throwable ex, boolean isFatal )
   {
      if( mContext==null )
         doCatchAll( ctx );
      if( (mContext!=null) && (mSelf!=null) )
         mSelf.handleException( Thread.currentThread(), ex, isFatal );
   }
   static void catchExceptionNoDesc( Context ctx, Throwable ex, boolean isFatal )
   {
      if( mContext==null )
         doCatchAll( ctx );
      if( (mContext!=null) && (mSelf!=null) )
         mSelf.handleExceptionNoDesc( Thread.currentThread(), ex, isFatal );
   }
   /**
    * Uses the application context so the stored reference outlives the caller. The notification
    * manager is looked up only once.
    */
   private static void setContext( Context context )
   {
      mContext = context.getApplicationContext();
      if( mNotificationManager == null )
         mNotificationManager = (NotificationManager)mContext.
                                             getSystemService(Context.NOTIFICATION_SERVICE);
   }
   /**
    * Created only by doCatchAll. Building the crash folder here makes it exist before the first
    * crash, and the returned path is discarded.
    */
   private ExceptionHandler()
   {
      isHandlerSet = true;
      mSelf = this;
      getCrashLogDir();
   }
   private static Intent createCrashLogIntent( File[] log, boolean isFatal )
   {
      return createCrashLogIntent( log, isFatal, false );
   }
   /**
    * Builds the intent for the report screen. If the report activity class cannot be loaded or
    * ExFactory gives no class for it, an empty Intent with no extras is returned.
    */
   private static Intent createCrashLogIntent( File[] log, boolean isFatal, boolean noDesc )
   {
      Intent intent = null; 
      Class<?> implClass = null;
      Class<?> clazz = null;
      //
      try
      {
         // Looked up by name so that the logging code still works when the UI class is absent;
         // ClassNotFoundException just leaves clazz null.
         clazz = Class.forName("tiny.lib.log.ui.CrashReportActivity");
      }
      catch( java.lang.ClassNotFoundException e )
      {
         ;
      }
      if( clazz != null )
         implClass = ExFactory.getImplClass( clazz );
      if( implClass == null )
         intent = new Intent(  );
      else
      {
         intent = new Intent( mContext, implClass );
         // NEW_TASK is required because the activity is started from an application context rather
         // than from an activity.
         intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK|
                          Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
         );
         // Requires at least one file: log[0] is always the main crash log produced by
         // collectDebugLog.
         intent.putExtra( "crash_file", log[0].getAbsolutePath() );
         intent.putExtra( "crash_dir", log[0].getParent() );
         intent.putExtra( "crash_fatal", isFatal );
         intent.putExtra( "no_desc", noDesc );
         // Files after the first are collector outputs, passed as file URIs. For example, three
         // files give a list of two URIs.
         if( log.length>1 )
         {
            ArrayList<Uri>  data;
            data = new ArrayList<Uri>( log.length-1 );
            for( int i=1; i<log.length; ++i )
            {
               data.add( Uri.fromFile( log[i] ) );
            }
            intent.putParcelableArrayListExtra( "crash_streams", data );
         }
         // The same id the notification is posted under travels with the intent.
         intent.putExtra( "crash_notify_id", NOTIFICATION_ID );
      }
      //
      return intent;
      
   }
   /**
    * Looks up an optional string resource by name and falls back to the given default when there
    * is no context or the name resolves to id 0.
    */
   private static String getString( String resName, String defaultString )
   {
      String ret = defaultString;
      if( mContext != null )
      {
         int id = ResourceUtils.getNamedResourceId( mContext, "string", resName );
         if( id!=0 )
            ret = mContext.getString( id );
      }
      return ret;
   }
   /**
    * Posts the crash notification. It relies on setContext having filled both mContext and
    * mNotificationManager; handleException checks the context first.
    */
   private static void addNotification( File[] log, boolean isFatal )
   {
      L.e( "adding crash notification" );
      int iconRes = ResourceUtils.getNamedResourceId( mContext, "drawable", "log_override_notify_icon" ); 
      // An app can override the icon with a drawable named log_override_notify_icon; otherwise the
      // platform error icon is used.
      iconRes = ( iconRes!=0 ) ? iconRes: android.R.drawable.stat_notify_error;
      CharSequence appName = mContext.getApplicationInfo().loadLabel( mContext.getPackageManager() ); 
      if( appName == null )
         appName = "TinyApp";
      // The resource text must contain one %s, which receives the app label; with the default, an
      // app named Foo shows "Foo crashed".
      CharSequence message = String.format( getString("lib_log_notify_ticker_message", "%s crashed"), appName ); 
      Intent intent = createCrashLogIntent( log, isFatal );
      // Request code 0 with FLAG_UPDATE_CURRENT means a later crash rewrites the extras of the
      // same pending intent instead of creating a second one.
      PendingIntent pendingIntent = PendingIntent
            .getActivity( mContext,
                  0,
                  intent,
                  PendingIntent.FLAG_UPDATE_CURRENT
            );
      
      Notification notification = new Notification( iconRes, message, System.currentTimeMillis() );
      notification.setLatestEventInfo( mContext, 
            appName, 
            getString("lib_log_notify_content_message", "I have crashed, select to send report"), 
            pendingIntent
      );
      // A fixed id means a new crash notification replaces the previous one instead of adding
      // another.
      mNotificationManager.notify( NOTIFICATION_ID, notification );
   }
   /**
    * Starts the report activity straight away, for non-fatal reports where the process keeps
    * running.
    */
   private static void startCrashReport( File[] log, boolean isFatal )
   {
      if( (mContext != null) && (log != null) )
      {
         Intent intent = createCrashLogIntent( log, isFatal );
         mContext.startActivity( intent );
      }
   }
   private static void startCrashReport( File[] log, boolean isFatal, boolean noDesc )
   {
      if( (mContext != null) && (log != null) )
      {
         Intent intent = createCrashLogIntent( log, isFatal, noDesc );
         mContext.startActivity( intent );
      }
   }
   /**
    * Creates the report file in a new dump folder and returns it followed by any collector files.
    * For example, collectors returning two files give three elements. Returns null if the folder
    * or file cannot be made or writing fails.
    */
   private File[] collectDebugLog( final Thread thread,
                                 final Throwable ex,
                                 final boolean isFatal
                               )
   {
      File[] ret = null;
      // Each report gets its own dump-<hex millis> folder under the crash log dir, which
      // collectors also receive as their base.
      File base = getCrashTempDir( getCrashLogDir() );
      if( base == null ) return null;
      File log = getTempFile( base );
      if( log == null ) return null;
      OutputStream osLog = null;
      try 
      {
         osLog = new FileOutputStream( log );
         ExHandlerWriter bwLog = new ExHandlerWriter( new OutputStreamWriter( osLog ) );
         File[] streams = collectDebugLog( base, bwLog, thread, ex, isFatal );
         // Closing flushes the buffered text and also closes osLog, so the later close in finally
         // is a second, harmless close.
         bwLog.close();
         // Counts the main log plus any collector files.
         int size = 1;
         if( streams != null )
            size += streams.length;
         ret = new File[ size ];
         ret[0] = log;
         size = 1;
         if( streams != null )
         {
            for( File f: streams )
               ret[ size++ ] = f;
         }
      }
      catch( Exception e ) 
      {
         e.printStackTrace();
      }
      finally
      {
         // Ensures the file stream is released even when writing throws before bwLog.close runs.
         if( osLog != null )
            try
            {
               osLog.close();
            }
            catch( Throwable t )
            {
               ;
            }
      }   
      return ret;
   }
   /**
    * Invokes the first collector method of the class that runs without error.
    */
   private File[] invokeLogCollector( Class<?> logClass, File logBaseDir, BufferedWriter writer )
   {
      File[] ret = null;
      Object retObj = null;
      //
      if( logClass != null )
      {
         // getDeclaredMethods returns methods in no particular order, so if a class has several
         // matching collectors, which one runs first is not fixed.
         for( Method m: logClass.getDeclaredMethods() )
            if( Modifier.isStatic( m.getModifiers() ) )
               if( m.getReturnType()==(File[].class) )
               {
                  Class<?>[] pTypes = m.getParameterTypes();
                  if( (pTypes!=null) && (pTypes.length==2) )
                  {
                     if((pTypes[0] ==File.class) &&
                         (pTypes[1]==BufferedWriter.class)
                     )
                     {
                        try
                        {
                           // Static method, so the target is null. The collector writes into the
                           // same report writer, between the thread dump and the internal log.
                           retObj = m.invoke( null, new Object[]{logBaseDir, writer}  );
                           if( retObj != null )
                              if( retObj instanceof File[] )
                                 ret =  (File[])retObj;
                           // Returns after the first matching method that runs without throwing,
                           // even if it returned null or a non-File[] value.
                           return ret;
                        }
                        catch( Exception e )
                        {
                           // A matching method that throws, including one reflection cannot
                           // access, is logged and the scan moves on to the next match.
                           e.printStackTrace();
                        }
                     }
                  }
               }
      }
      //
      return ret;
   }
   /**
    * Writes the report body in a fixed order: package info, subject thread, build fields, thread
    * id, the exception or user event, all thread stacks (fatal only), collector output, internal
    * log and logcat tail. Returns the collector files, or null if there are none.
    */
   private File[] collectDebugLog(  
                                    final File logBaseDir,
                                    final ExHandlerWriter w,
                                    final Thread thread,
                                    final Throwable ex,
                                    final boolean isFatal
                              ) throws IOException, IllegalAccessException
   {
      // The empty array serves as the toArray type template; toArray allocates a correctly sized
      // array when there are files.
      File[] ret = new File[0];
      if( mContext != null )
      {
         final PackageManager pm = mContext.getPackageManager(); 
         PackageInfo pi; 
         try 
         {
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            writePackageInfo( w, "", pi );
         } 
         catch (PackageManager.NameNotFoundException e1) 
         {
            e1.printStackTrace();
         }
      }
      // write thread info
      w.write( String.format( "subject thread [%s-%s]", thread.getName(), thread.getId() ) );
      w.newLine();
      // write device info
      writeBuild( w );
      w.newLine();
      // Writes only the thread header; the stack of a crash comes from the throwable below.
      writeThreadId( w, thread );
      w.newLine();
      // L.TriggeredException marks a user-triggered report, so only its message is written,
      // without a stack.
      if( (ex != null) && (ex instanceof L.TriggeredException) )
         w.write("UserEvent with message " + ex.getMessage() );
      else
         writeThrowable( w, "", ex );
      w.newLine();
      // write all threads info
      if( isFatal )
         try
         {
            // Gathered only for fatal reports. Any failure while dumping the stacks is ignored so
            // the rest of the report is still written.
            w.write("===== Threads stacks =====\n");
            // collect running threads
            Map<Thread, StackTraceElement[]> stacks = Thread.getAllStackTraces();
            for( Map.Entry<Thread, StackTraceElement[]> e: stacks.entrySet() )
            {
               writeThreadId( w, e.getKey() );
               w.newLine();
               writeStackTrace( w, "  ", e.getValue() );
               w.newLine();
               w.newLine();
            }
            w.write("===== end of threads =====\n");
         }
         catch( Throwable t )
         {
            ;
         }
      // invoking fs logs collectors
      if( logCollectors.size() > 0 )
      {
         // Files from all collectors are merged in the order the set iterates the classes.
         ArrayList<File> streams = new ArrayList<File>(); 
         for( Class<?> c: logCollectors )
         {
            File[] someFiles = invokeLogCollector( c, logBaseDir, w );
            if( (someFiles!=null)&&(someFiles.length>0) )
               for( File f: someFiles )
                  streams.add( f );
         }
         if( streams.size()>0 )
            ret = streams.toArray( ret );
      }
      // write internal log
      w.newLine();
      w.write( "======Internal log:" );
      w.newLine();
      // Copies each entry of L's in-memory error list, one line each, through ErrorLine.toString.
      for( L.ErrorLine line: L.mErrorsList )
      {
         w.write( line.toString() );
         w.newLine();
      }
      w.newLine();
      // write logcat tail
      writeLogcat( w );
      //
      if( ret!=null )
         if( ret.length == 0 )
            ret = null;
      // Returns null rather than an empty array when no collector produced files.
      return ret;
   }
   /**
    * Writes each declared field of the class as " name=value". If clazz is null, the object's
    * class is used instead, and with both null nothing is written.
    */
   private void writeObjFields( ExHandlerWriter w, Class<?> clazz, Object obj ) throws IOException
   {
      if( clazz==null )
         if( obj == null )
            return;
         else
            clazz = obj.getClass();
      // Called with a null object, so only static fields give values. Inaccessible and instance
      // fields are skipped silently.
      for( Field f: clazz.getDeclaredFields() )
      {
         Object val;
         try
         {
            // The value is fetched before anything is written, so a skipped field leaves no
            // partial line in the report.
            val = f.get( obj );
            w.write(INDENT_STR);
            w.write(f.getName()); w.write("=");
            w.write( (val == null) ? "null": val.toString() );
            w.newLine();
         }
         catch (IllegalAccessException | NullPointerException e)
         {
         }
      }
   }
   /**
    * Dumps the static fields of Build and Build.VERSION, such as device model and SDK level, under
    * two headings.
    */
   private void writeBuild( ExHandlerWriter w ) throws IOException
   {
      w.write("Build info:");
      w.newLine();
      writeObjFields( w, Build.class, null );
      w.write("Version:");
      w.newLine();
      writeObjFields( w, Build.VERSION.class, null );
   }
   private void writePackageInfo( ExHandlerWriter w, final String shift, final PackageInfo pi  ) throws IOException
   {
      // Produces one line such as "package: com.example.app [12, 1.2]", where a null versionName
      // shows as "null".
      w.write(shift); w.write("package: "); w.write(pi.packageName); w.write(" [");
      w.write(Integer.toString(pi.versionCode));
      w.write(", "); w.write(pi.versionName); w.write("]");
      w.newLine();
      
   }
   /**
    * Writes one line without a trailing newline, such as: Thread "main", id=1, group=main
    * RUNNABLE. Callers add the line break.
    */
   private void writeThreadId( ExHandlerWriter w, final Thread t ) throws IOException
   {
      w.write("Thread \""); w.write(t.getName()); w.write("\", id=");
      w.write( Long.toString( t.getId() ) );
      w.write(", group=");
      ThreadGroup tg = t.getThreadGroup();
      w.write( (tg!=null) ? tg.getName(): "null" ); 
      w.write(" ");
      Thread.State st = t.getState();
      w.write( ((st!=null) ? st.toString(): "unknown").toUpperCase() ); 
   }
   /**
    * Each frame becomes "<shift> at Class.method(File:line)". A null file name prints as "null".
    */
   private void writeStackTrace( ExHandlerWriter w, final String shift, final StackTraceElement[] stack ) throws IOException
   {
      w.write(shift); w.write("Stack trace:"); w.newLine();
      for( StackTraceElement e: stack )
      {
         w.write(shift); w.write(" "); w.write("at ");
         w.write( e.getClassName() );  w.write(".");
         w.write( e.getMethodName() ); w.write("(");
         w.write( e.getFileName() ); w.write(":");
         // StackTraceElement gives a negative number when the line is unknown, and -2 for native
         // methods.
         w.write( Integer.toString(e.getLineNumber()) ); w.write(")");
         w.newLine();
      }
   }
   /**
    * Recurses down the cause chain. Each cause starts with "in case of" and gets one more space of
    * indent, so a cause's cause uses a shift of two spaces.
    */
   private void writeThrowable( ExHandlerWriter w, String shift, Throwable t ) throws IOException
   {
      w.write("Exception "); w.write(t.getClass().getName()); w.write(" with message '");
      w.write(t.getMessage()); w.write("'");
      w.newLine();
      writeStackTrace( w, shift, t.getStackTrace() );
      Throwable cause = t.getCause();
      if( cause != null )
      {
         w.write( shift ); w.write(" ");
         w.write("in case of ");
         writeThrowable( w, shift+" ", cause );
      }
   }
   /**
    * Runs logcat in dump mode (-d makes it print and exit) for the main buffer at every tag and
    * priority, with timestamps. Only the last LOGCAT_MAX_LINES lines are copied into the report.
    */
   private void writeLogcat(ExHandlerWriter w) throws IOException
   {
      w.write( "======Logcat log:" );
      w.newLine();
      BufferedReader br = null;
      Process p = null;
      try
      {
         p = Runtime.getRuntime().exec( new String[] {"logcat", "-d", "-v", "time", "-b", "main", "*:V"} );
         br = new BufferedReader( new InputStreamReader( p.getInputStream() ), 1024 );
         LinkedList<String> lines = new LinkedList<String>();
         String line = null;
         while( (line = br.readLine()) != null )
         {
            lines.add(line);
            while( lines.size() > LOGCAT_MAX_LINES )
               lines.removeFirst();
         }
         for( String s: lines )
         {
            w.write(s);
            w.newLine();
         }
      }
      catch( Exception e )
      {
      }
      finally
      {
         if( br != null )
            try
            {
               br.close();
            }
            catch( Exception e )
            {
            }
         // The process is destroyed whether or not reading succeeded. A failure to run or read
         // logcat leaves only the heading in the report.
         if( p != null )
            try
            {
               p.destroy();
            }
            catch( Exception e )
            {
            }
      }
   }
   /**
    * Returns <home>/cache/crash_dump, creating it if needed. It is null when the home dir is null,
    * the path exists as a plain file, or a SecurityException is thrown.
    */
   static File getCrashLogDir()
   {
      File ret = null;
      File homeDir = Utils.getHomeDirectory( mContext );
      if( homeDir != null )
      {
         ret = new File( homeDir, "cache/" + CRASH_LOG_DIR );
         boolean exists = false;
         try
         {
            // The mkdirs result is not checked here; getCrashTempDir's own mkdirs also creates
            // missing parents.
            if( ( exists = ret.exists() ) && !ret.isDirectory() )
               ret = null;
            else
               if( !exists )
                  ret.mkdirs();
         }
         catch( SecurityException e )
         {
            e.printStackTrace();
            ret = null;
         }
      }
      return ret;
   }
   /**
    * Makes a per-report subfolder named from the current millis in hex; for example, 255000 ms
    * gives "dump-3e418". Two reports in the same millisecond share an existing folder.
    */
   private static  File getCrashTempDir( File root )
   {
      File ret = null;
      if( root != null )
      {
         if( (root.exists() && !root.isDirectory()) )
            ret = null;
         else
         {
            String name = "dump-" + Long.toHexString(System.currentTimeMillis());
            ret = new File( root, name );
            if( ret.exists() && !ret.isDirectory() )
               ret = null;
            else
               if( !ret.exists() )
                  if( !ret.mkdirs() )
                     ret = null;
         }
      }
      return ret; 
   }
   private static File getTempFile( File root )
   {
      File ret = null;
      if( root != null )
      {
         // Second-resolution timestamp prefix; createTempFile inserts random characters before
         // ".log", so names stay unique within the same second.
         String prefix = "crash-" + Long.toString( System.currentTimeMillis() / 1000 );
         String suffix = ".log";
         try
         {
            ret = File.createTempFile( prefix, suffix, root );
         }
         catch( IOException e )
         {
            e.printStackTrace();
         }
      }
      return ret;
   }
   /**
    * Installs the handler as soon as the class loads, before any context is known.
    */
   static 
   {
      doCatchAll(null);
   }
}
