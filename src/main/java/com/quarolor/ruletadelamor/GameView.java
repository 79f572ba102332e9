/*
 * Draws a spinning wheel game on a SurfaceView and runs its touch-driven spin cycle. A touch-down
 * costs one coin, and dragging measures an angle around the canvas centre. On release, the angles
 * add up and set how long a CountDownTimer lets the wheel keep turning. When the timer ends, the
 * wheel's current angle goes to Levels.level1, which picks a result code. The next frames turn
 * that code into one of sixteen texts drawn in a panel. Touch callbacks, timer callbacks and
 * onDraw share the state flags running, rotation, gifpaint, descripcion and tipoBeso. A GameThread
 * is started when the surface is created and stopped and joined when it is destroyed.
 */
package com.quarolor.ruletadelamor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class GameView extends SurfaceView {


    Canvas canvasTmp;
    Context mContext;
    /**
     * Text shown in the panel; setText replaces it with one of texto_1..texto_16 once a result is
     * known.
     */
    String  mText = "solo yo";
    Matrix matrix;
    /**
     * Wheel angle in whole degrees: onDraw adds 4 per call while running and wraps it to 0 at 360,
     * so it stays in 0..359. Its value when the timer ends picks the result.
     */
    int  rotation = 0;
    /**
     * Set when a spin ends or the coins run out; while true, every onDraw maps tipoBeso to a text
     * and asks for the panel.
     */
    boolean gifpaint = false;
    boolean running = false;
    /**
     * _activeRotation is the current drag's angle relative to the touch-down point. On release it
     * is added into _persistentRotation, which is normalised to 0..360 and sets the spin duration.
     */
    float _activeRotation=0.0f;
    float _persistentRotation=0.0f;

    /**
     * Touch-down point; its angle around the centre is the zero that later drag angles are
     * measured from.
     */
    float _refX ;
    float _refY;
    /**
     * Last touch position; the finger image is drawn here. It is (0,0) until the first touch.
     */
    float x,y;
    /**
     * Canvas centre, refreshed by every onDraw and used by onTouch as the origin for angles. It is
     * 0 until the first draw.
     */
    int _canvasCenterX;
    int _canvasCenterY;
    float px,py;
    int Nivel=1;
    ArrayList<Integer> ruletas;
    int Tiro_Autorizado =0;
    boolean guardar_objeto = false;
    boolean reiniciar_estado = false;
    /**
     * One coin is taken on each touch-down. When onDraw sees exactly 0, it restarts the level with
     * 30 coins.
     */
    int Coins=30;
    /**
     * Result code from Levels.level1, "0" to "16". "0" matches no case in onDraw, so no text is
     * shown.
     */
    String tipoBeso ="0";
    /**
     * One-shot request for onDraw to draw the text panel; it is cleared right after drawing.
     */
    boolean descripcion = false;



    long timeInMilliseconds = 0L;
    long startTime;

    Handler customHandler = new Handler();
    private long moviestart;

    float tmpTiempo;
    private GameThread gameThread;
    private Bitmap bmp,flecha,Coins_Img,dedo_Img;
    private SurfaceHolder holder;
    String second;
    private Movie flecha_der;
    MediaPlayer mp;
    MediaPlayer win;

    /**
     * Runs on customHandler every 1000 ms from startTiempo until stopTiempo removes it, re-posting
     * itself each time. It turns the time since startTime into the two-digit seconds field.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {


            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            Integer.parseInt(getDateFromMillis(timeInMilliseconds));


            customHandler.postDelayed(this, 1000);
        }

    };
    Paint paint = new Paint();

    /**
     * Formats with pattern "ss" in GMT, so the result wraps at 60 and is always two digits; for
     * example 65000 ms gives "05".
     */
    public static String getDateFromMillis(long d) {
        SimpleDateFormat formatter = new SimpleDateFormat("ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(d);}

    /**
     * Loads the sounds, GIF and bitmaps, wires the touch and surface callbacks, then loads level
     * 1's settings. Finally it swaps the wheel bitmap for the first image in that level's list.
     */
    public GameView(Context context){
            super(context);
            mContext = context;
        ruletas = new ArrayList<Integer>();
        flecha_der= Movie.decodeStream(getResources().openRawResource(R.raw.flecha_der));
         mp = MediaPlayer.create(context, R.raw.rulet);
        win = MediaPlayer.create(context, R.raw.win);


        gameThread = new GameThread(this);


            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ruleta);
            flecha = BitmapFactory.decodeResource(getResources(), R.mipmap.flecha);
        Coins_Img = BitmapFactory.decodeResource(getResources(), R.mipmap.coins);
        dedo_Img = BitmapFactory.decodeResource(getResources(), R.mipmap.dedo);




            holder = getHolder();
            matrix = new Matrix();

            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return GameView.this.onTouch(event);
                }

            });

        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // A fresh GameThread is made on each surface creation because a Java Thread can be
                // started only once.
                gameThread = new GameThread(GameView.this);
                gameThread.setRunning(true);
                gameThread.start();


            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Clears the run flag, then join blocks the UI thread until that thread has ended,
                // before the surface goes away.
                gameThread.setRunning(false);
                try {
                    gameThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        // Nivel is still 1 during construction, so level 1's image list, time and shot count are
        // always loaded here.
        if(Nivel==1){
                Levels.level1 level = new Levels.level1("");
                ruletas = level.getRuletas();

                this.tmpTiempo=  level.getTIEMPO();
                this.Tiro_Autorizado=   level.getNTIROS();

        }

        // get(0) needs a non-empty list; level1.getRuletas always returns one entry.
        bmp = BitmapFactory.decodeResource(this.getResources(), ruletas.get(0));




    }

    /**
     * Instance initialisers run after super(context) and before the constructor body, so
     * getResources already works here.
     */
    String texto_1 = getResources().getString(R.string.texto_1);
    String texto_2 = getResources().getString(R.string.texto_2);
    String texto_3 = getResources().getString(R.string.texto_3);
    String texto_4 = getResources().getString(R.string.texto_4);
    String texto_5 = getResources().getString(R.string.texto_5);
    String texto_6 = getResources().getString(R.string.texto_6);
    String texto_7 = getResources().getString(R.string.texto_7);
    String texto_8 = getResources().getString(R.string.texto_8);
    String texto_9 = getResources().getString(R.string.texto_9);
    String texto_10 = getResources().getString(R.string.texto_10);
    String texto_11 = getResources().getString(R.string.texto_11);
    String texto_12 = getResources().getString(R.string.texto_12);
    String texto_13 = getResources().getString(R.string.texto_13);
    String texto_14 = getResources().getString(R.string.texto_14);
    String texto_15 = getResources().getString(R.string.texto_15);
    String texto_16 = getResources().getString(R.string.texto_16);


    @Override
    protected void onDraw(Canvas canvas) {





        // The whole canvas is filled with an opaque colour each frame, so the wheel's previous
        // position does not remain.
        canvas.drawColor(Color.argb(255, 255, 236, 179));
        Paint paint = new Paint();
        Matrix matrix = new Matrix();

        // The spin speed is 4 degrees per onDraw call, so how fast it looks depends on how often
        // frames are drawn.
        if(running){
            rotation = rotation+4;
        }
        if(rotation>=360 ){
            rotation=0;
        }

        float x = canvas.getWidth()/2;
        float y = canvas.getHeight()/2;
        _canvasCenterX = (int) x;
        _canvasCenterY = (int) y;

        px=canvas.getWidth()/2-100;
        py=canvas.getHeight()/2-100;

        // Order matters: first move the bitmap centre to the origin, then rotate about it, then
        // move it to the canvas centre. Without the first step the wheel would turn about its
        // top-left corner.
        matrix.postTranslate(-bmp.getWidth() / 2,
                -bmp.getHeight() / 2);
        matrix.postRotate(rotation);
        matrix.postTranslate(x, y);


      canvas.drawBitmap(bmp,matrix,null);



        canvas.drawBitmap(flecha,x,0,null);
        long now= SystemClock.uptimeMillis();
        // Elapsed time modulo the GIF duration loops the animation. moviestart stays 0 until
        // gifpaint first sets it, so before that the phase comes from uptime alone.
        int relTime = (int)((now - moviestart)% flecha_der.duration());
        flecha_der.setTime(relTime);
       flecha_der.draw(canvas, canvas.getWidth()-100,  y-200);
        Paint texto = new Paint();
        texto.setStyle(Paint.Style.FILL);
        texto.setColor(Color.BLACK);

        texto.setTextSize(30);
        canvas.drawText(Coins+"<->", 25+x, 25, texto);
        canvas.drawBitmap(Coins_Img,x+57,0,null);
        // When coins hit 0, guardar_objeto is set true just before the check below, so the reload
        // branch always runs. It stops and restarts the spin and the timer and resets the coins to
        // 30. reiniciarGiro leaves running true, so the wheel keeps turning.
        if ( Coins==0){
            Nivel = Nivel+1;
            guardar_objeto = true;
            paraGiro();
            stopTiempo();

            if (Nivel == 1 || guardar_objeto) {
                Levels.level1 level = new Levels.level1("");
                ruletas = level.getRuletas();
                tmpTiempo=  level.getTIEMPO();
                Tiro_Autorizado=   level.getNTIROS();
                gifpaint=true;
                descripcion=true;
                reiniciarGiro();
                startTiempo();
                Coins=30;


            }
            bmp = BitmapFactory.decodeResource(this.getResources(), ruletas.get(0));
        }



        // Draws the panel once and clears the flag. While gifpaint holds a code from 1 to 16, the
        // switch below sets the flag again on every frame, so the panel is redrawn on every frame.
        if (descripcion){
            canvasTmp = canvas;
            drawTextOnCanvas(canvas,mText);
            descripcion= false;

        }


        Path p = new Path();
        // Add a closed circle to the path
        p.addCircle(this.x, this.y, 30, Path.Direction.CW);
        // The bitmap's top-left corner sits at the last touch point.
        canvas.drawBitmap(dedo_Img,this.x,this.y,null);

        if (gifpaint){
            long passedms= SystemClock.uptimeMillis();
            paint.setAntiAlias(true);
            // Records the GIF start time once; later frames measure from it.
            if (moviestart ==0){
                moviestart= passedms;

            }


            switch (tipoBeso){

                case "1":
                    setText(texto_1);
                    descripcion=true;
                    break;
                case "2":
                    setText(texto_2);
                    descripcion=true;
                    break;
                case "3":
                    setText(texto_3);
                    descripcion=true;
                    break;
                case "4":
                    setText(texto_4);
                    descripcion=true;
                    break;
                case "5":
                    setText(texto_5);
                    descripcion=true;
                    break;
                case "6":
                    setText(texto_6);
                    descripcion=true;
                    break;
                case "7":
                    setText(texto_7);
                    descripcion=true;
                    break;
                case "8":
                    setText(texto_8);
                    descripcion=true;
                    break;
                case "9":
                    setText(texto_9);
                    descripcion=true;
                    break;
                case "10":
                    setText(texto_10);
                    descripcion=true;
                    break;
                case "11":
                    setText(texto_11);
                    descripcion=true;
                    break;
                case "12":
                    setText(texto_12);
                    descripcion=true;
                    break;
                case "13":
                    setText(texto_13);
                    descripcion=true;
                    break;
                case "14":
                    setText(texto_14);
                    descripcion=true;
                    break;
                case "15":
                    setText(texto_15);
                    descripcion=true;
                    break;
                case "16":
                    setText(texto_16);
                    descripcion=true;
                    break;


            }

            }
        }


    /**
     * ACTION_DOWN takes a coin and stores the reference point. ACTION_MOVE turns the drag into an
     * angle relative to that point. ACTION_UP or ACTION_CANCEL adds that angle into the total,
     * starts the spin and sound, and starts a timer whose length comes from the total. It always
     * returns true, so the view keeps getting the rest of the gesture.
     */
    public boolean onTouch(MotionEvent event){
        int action;
        this.x = event.getX();
        this.y = event.getY();
        action= event.getAction();
        int m = event.getActionMasked();

        if (m == MotionEvent.ACTION_DOWN)
        {
            // --- on Touc Start ---
            // save a reference of what is touched
            _refX = event.getX();
            _refY = event.getY();
            Coins-=1;

            return true;
        }
        else if (m == MotionEvent.ACTION_MOVE)
        {

            // --- On Touch move --
            // calculate the current position as angle
            float x = event.getX() - _canvasCenterX;
            // Screen y grows downward, so it is flipped to make angles count counter-clockwise as
            // in ordinary maths.
            float y = _canvasCenterY - event.getY();

            // A point lying exactly on the horizontal or vertical line through the centre is
            // skipped and leaves the last angle as it was.
            if (x == 0 || y == 0) {
            }
            else {
                double a1 = ComputeAngle(x, y);
                double a2 = ComputeAngle((_refX - _canvasCenterX), _canvasCenterY - _refY);
                // Example: press straight above the centre (90°) and drag to the right of it (0°)
                // gives 90 - 0 = 90.
                _activeRotation = (float)(a2 - a1);

                invalidate();



            }
        }
        else if (m == MotionEvent.ACTION_UP || m == MotionEvent.ACTION_CANCEL)
        {


            // --- On Touch up ---
            //get final position
            _persistentRotation = _persistentRotation + _activeRotation;

            //adjust to 0 - 360
            while (_persistentRotation > 360.0f){
                // Brings the total down to at most 360. Exactly 360 is kept, and 370 becomes 10.
                _persistentRotation -= 360.0f;
            }

            // A negative total from an opposite drag is raised into range; for example -30 becomes
            // 330.
            while (_persistentRotation < 0.0f){
                _persistentRotation += 360.0f;
            }
            gameThread.setRunning(true);
            running= true;
            mp.start();
            // Above 50 degrees, the spin always lasts 10 s. Otherwise it lasts half the angle,
            // rounded in tiempo: 30° gives 15 s, 3° gives 1.5, rounded to 2 s, and 0.8° gives 0 s.
            // So angles just under 50 spin longer than large ones.
            if (_persistentRotation>50){
                tiempo(10);
            }
            else

                tiempo(_persistentRotation/2);


            // reset the active angle so it does not stack on top of persistent
            _activeRotation = 0;

            return true;
        }
        return true;
    }
    /**
     * Converts atan2's radians to degrees and shifts negatives up by 360, giving 0 to under 360.
     * For example (0,1) gives 90 and (0,-1) gives 270.
     */
    double ComputeAngle(float x, float y)
    {
        double degrees = Math.atan2(y, x) * (180 / Math.PI);
        if (degrees < 0)
            degrees += 360;
        return degrees;
    }
    /**
     * Starts a timer of a whole number of seconds that re-enables the thread on each tick. When it
     * finishes, it stops the spin, plays the win sound and picks a result from the current
     * rotation. Each release starts a new timer, so timers can overlap and the first one to finish
     * stops the wheel.
     */
    public void tiempo(float a){

        new CountDownTimer(Math.round(a) * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                gameThread.setRunning(true);
            }

            public void onFinish() {
                running= false;
                mp.pause();
                // The accumulated drag angle is cleared here, so the next spin's length comes only
                // from drags made after this point. A second release before the timer ends adds
                // onto the first.
                _persistentRotation=0;
                win.start();
                seleccionBeso(rotation);
                gifpaint=true;

            }

        }.start();
    }

    /**
     * Nivel starts at 1, and once it grows guardar_objeto is already true and never cleared, so
     * this branch always runs. A fresh level1 turns the angle into a code.
     */
    public void seleccionBeso(float a) {

        if (Nivel == 1 || guardar_objeto) {
            Levels.level1 level = new Levels.level1(second);
            level.setTipoBeso(a);
            this.tipoBeso=level.getTipoBeso();


        }
    }

    /**
     * Does the same as the timer's finish, but picks no result.
     */
    public void paraGiro(){
        running= false;
        mp.pause();
        _persistentRotation=0;
        win.start();

    }
    public void stopTiempo(){
        customHandler.removeCallbacks(updateTimerThread);
    }
    /**
     * Restarts the elapsed-time origin and posts the first tick with no delay.
     */
    public void startTiempo(){
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }
    public void reiniciarGiro(){
         running= true;
        reiniciar_estado = false;
    }

    public void startGame(){}

    /**
     * Draws the current mText through a TextView that is never attached to a window, by way of its
     * drawing cache.
     */
    private void drawTextOnCanvas(Canvas canvas, String text) {
       TextView textView = new TextView(this.mContext);
        textView.setText(mText);
        textView.setTextSize(12);
        textView.setTextColor(Color.BLACK);
        // Set a typeface
        textView.setTypeface(null, Typeface.BOLD);
        textView.setDrawingCacheEnabled(true);

        // A detached view has no size until layout gives it bounds. Here it gets a width of a
        // quarter of the canvas height and a height equal to the canvas width.
        textView.layout( 0, 0,canvas.getHeight()/4,canvas.getWidth());
        canvas.drawBitmap(textView.getDrawingCache(), 10, 10, paint);
        textView.setDrawingCacheEnabled(false);

    }
    // Call this method when you want to update the text

    public void setText(String newText) {
        this.mText = newText;

    }
    public void  pausa(int b){
        Handler hilo = new Handler();
        hilo.postDelayed(new Runnable() {

            @Override

            public void run() {

            }

        }, b);
    }



}
