/*
 * Runs a portrait arcade math game on AndEngine with Box2D. Answer bubbles drift and bounce in a
 * gravity-free world, the bottom bar shows one bubble's question, and the player taps any bubble
 * whose result matches it. onCreateResources loads textures, sounds and the shared font,
 * onCreateScene builds the walls and two HUDs, and startGame registers the physics, spawn and
 * countdown handlers. Touches queue matched bubbles in mQuestionsToRemove, and the per-frame
 * physics handler destroys them and picks the next question. Losing the last life runs stopGame,
 * which removes the handlers, records the score and returns to the start HUD through the continue
 * button.
 */
package com.galroria.speedmath;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.util.HorizontalAlign;

public class GameActivity extends GBaseGameActivity {

	/**
	 * Number of bubbles spawned at start, and again each time the board is emptied.
	 */
	private static final int INITIAL_QUESTIONS = 5;
	/**
	 * Points added when the last bubble is cleared; the same refill also gives back one life.
	 */
	private static final int CLEAR_BONUS = 5;
	/**
	 * First spawn interval in seconds. It is also the full span of the countdown bar and the value
	 * the countdown resets to after it runs out.
	 */
	private static final float INITIAL_TIMER = 5.0f;
	/**
	 * Floor for the spawn interval, which stops shrinking once it reaches this. stopGame reuses it
	 * as the delay before the continue button appears.
	 */
	private static final float MAX_TIMER = 3.0f;
	/**
	 * Seconds cut from the spawn interval on each spawn, so going from 5.0 to about 3.0 takes
	 * roughly 67 spawns.
	 */
	private static final float TIMER_DELTA = 0.03f;
	private static final int QUESTION_POINTS = 1;
	/**
	 * Each countdown tick, every 0.1 s, takes 0.1 from this 5.0 allowance, so an untouched
	 * countdown empties after about 50 ticks, roughly five seconds.
	 */
	private static final float COUNTDOWN_MAX = 5.0f;
	private static final float COUNTDOWN_SPEED = 0.1f;
	/**
	 * Cap on lives; it also sizes mLiveSprite and the row of heart sprites.
	 */
	private static final int MAX_LIFES = 3;
	
	/**
	 * Fixed camera size in pixels that all layout below assumes; the fill resolution policy
	 * stretches it to the screen.
	 */
	static final int CAMERA_WIDTH = 480;
	static final int CAMERA_HEIGHT = 800;
	/**
	 * Shared font, set in onCreateResources; it must be loaded before createHuds builds any Text.
	 */
	public static Font FONT = null;
	
    // ===========================================================
    // Fields
    // ===========================================================

	private Texture mFontTexture;

    private Camera mCamera;

   
    private Text mScoreText;
    private Text mQuestionText;
    private Scene mScene;
    
    private TextureRegion mPlayTexture;
    private TextureRegion mHighScoreTexture;
	
    private Rectangle mScoreRectangle;
    private Rectangle mQuestionRectangle;
    
    /**
     * Current score. createQuestion passes it to GeneratorFactory when each bubble is made.
     */
    private int mScore = 0;
	/**
	 * Spawn timer, rebuilt on each start so every game begins at INITIAL_TIMER again.
	 */
	private TimerHandler mTimerHandler;
	private TimerHandler mCountdownHandler;
	private Rectangle mCountdownBar;
	private ButtonSprite mContinueButton;
	private TextureRegion mAchievementTexture;
	/**
	 * Streak of correct taps, reset by a wrong tap or an expired countdown; the streak
	 * achievements read it.
	 */
	protected int mCorrectInARow;
	private TextureRegion mShareTexture;
	private HUD mScoreHud;
	private HUD mStartHud;
	/**
	 * Lives left; updateLives keeps it at or below MAX_LIFES and ends the game at zero.
	 */
	private int mLives;
	private TextureRegion mLiveTexture;
	private PhysicsWorld mPhysicsWorld;
	/**
	 * Fixture for the screen-edge walls. It is built in onCreateResources and must exist before
	 * addWalls runs.
	 */
	private FixtureDef WALL_FIXTURE;
	private FixtureDef BUBBLE_FIXTURE;
	private TextureRegion mLogoTexture;
	private Text mHighscoreText;
	private Sound mSoundCorrect;
	private Sound mSoundWrong;
	private Sound mSoundTimer;
	private Sound mSoundClear;
	/**
	 * Bubble whose question is shown. Any bubble with an equal result counts as correct, not only
	 * this one.
	 */
	private Question mSelectedQuestion;
    /**
     * Shared generator, seeded from the clock in onCreateResources; it is null until then.
     */
    private static Random mRandom;
	protected int mLastColor;
	
	/**
	 * Seconds left before a life is lost, drawn as the width of mCountdownBar.
	 */
	private float mCountdown = 0;
	private AdView mAdView;
	private Entity mBackgroundLayer;
	
	/**
	 * Builds four 1-pixel static boxes centred on the edge midpoints, so the bubbles bounce inside
	 * the 480x800 area.
	 */
	private void addWalls()
    {
       PhysicsFactory.createBoxBody(mPhysicsWorld, GameActivity.CAMERA_WIDTH/2, 0, GameActivity.CAMERA_WIDTH, 1, BodyType.StaticBody, WALL_FIXTURE);//top
       PhysicsFactory.createBoxBody(mPhysicsWorld, GameActivity.CAMERA_WIDTH/2, GameActivity.CAMERA_HEIGHT, GameActivity.CAMERA_WIDTH, 1, BodyType.StaticBody, WALL_FIXTURE);//bottom
       PhysicsFactory.createBoxBody(mPhysicsWorld, 0, GameActivity.CAMERA_HEIGHT/2, 1, GameActivity.CAMERA_HEIGHT, BodyType.StaticBody, WALL_FIXTURE);//left
       PhysicsFactory.createBoxBody(mPhysicsWorld, GameActivity.CAMERA_WIDTH, GameActivity.CAMERA_HEIGHT/2, 1, GameActivity.CAMERA_HEIGHT, BodyType.StaticBody, WALL_FIXTURE);//right
    }

	/**
	 * Builds both HUDs. The score HUD holds the top and bottom bars, the hearts and the countdown
	 * strip; the start HUD holds the menu buttons, the high score and the logo. The menu buttons
	 * are registered as touch areas on mScene, so each handler checks that the start HUD is
	 * showing before it acts.
	 */
	private void createHuds() {
		mScoreRectangle = new Rectangle(0, 0, GameActivity.CAMERA_WIDTH, 60, getVertexBufferObjectManager());
        mScoreRectangle.setColor(org.andengine.util.color.Color.BLACK);
        mScoreRectangle.setAlpha(0.5f);
        mQuestionRectangle = new Rectangle(0, GameActivity.CAMERA_HEIGHT-60, GameActivity.CAMERA_WIDTH, 60, getVertexBufferObjectManager());
        mQuestionRectangle.setColor(org.andengine.util.color.Color.BLACK);
        mQuestionRectangle.setAlpha(0.5f);

        // The placeholder string sets the Text's character capacity, so scores of up to ten digits
        // fit.
        mScoreText = new Text(20, 20, GameActivity.FONT, "1234567890", new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        // Centres the text vertically in the 60-pixel bar; updateScore sets its X.
        mScoreText.setY((mScoreRectangle.getHeight() - mScoreText.getHeight())/2);
        mQuestionText = new Text(20, 20, GameActivity.FONT, "1234567890", new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        mQuestionText.setY(mQuestionRectangle.getY() + (mQuestionRectangle.getHeight() - mQuestionText.getHeight())/2);

        this.updateScore(0);
        this.updateQuestion("");
	
        // Hidden until stopGame shows it. Its click listener is installed only then and removed
        // again on click.
        mContinueButton = new ButtonSprite(176, 568, mPlayTexture, this.mEngine.getVertexBufferObjectManager());
        mContinueButton.setVisible(false);
        mScene.registerTouchArea(mContinueButton);
        
        // Five-pixel strip along the bottom edge; full width means a full countdown.
        mCountdownBar = new Rectangle(0,GameActivity.CAMERA_HEIGHT-5,GameActivity.CAMERA_WIDTH,5,this.mEngine.getVertexBufferObjectManager());
        mCountdownBar.setColor(1,1,1);
        
		mScoreHud = new HUD();
		mScoreHud.attachChild(mScoreRectangle);
		mScoreHud.attachChild(mQuestionRectangle);
		mScoreHud.attachChild(mContinueButton);
		mScoreHud.attachChild(mScoreText);
		mScoreHud.attachChild(mQuestionText);
		mScoreHud.attachChild(mCountdownBar);
		
		// Hearts sit at x 8, 48 and 88 with y (60-32)/2 = 14, centring them in the 60-pixel top
		// bar.
		for(int i=0;i<MAX_LIFES;i++)
    	{
    		mLiveSprite[i] = new Sprite(8+(i*40), (mQuestionRectangle.getHeight()-32)/2, 32, 32, mLiveTexture, getVertexBufferObjectManager());
    		mScoreHud.attachChild(mLiveSprite[i]);
    	}

		ButtonSprite startButton = new ButtonSprite(96, 368, mPlayTexture, this.mEngine.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
			    // Reacts only to the down event, and only while the start HUD is showing.
			    if(pTouchEvent.isActionDown() && mCamera.getHUD().equals(mStartHud))
			    {
			    	startGame();
			    }
			    
			    return super.onAreaTouched(pTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		mScene.registerTouchArea(startButton);
		
		ButtonSprite highscoreButton = new ButtonSprite(256, 368, mHighScoreTexture, this.mEngine.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
			    if(pTouchEvent.isActionDown() && mCamera.getHUD().equals(mStartHud))
			    {
			    	// When signed out, a tap starts sign-in instead of opening the leaderboard.
			    	if(getGameHelper().isSignedIn())
			    	{
			    		sendEvent("social","leaderboard","show",null);
			    		startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getGameHelper().getApiClient(), getString(R.string.leaderboard)), 0);
			    	}
			    	else 
			    	{
			    		getGameHelper().beginUserInitiatedSignIn();
			    	}
			    }
			    
			    return super.onAreaTouched(pTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		mScene.registerTouchArea(highscoreButton);
		
		ButtonSprite achievementsButton = new ButtonSprite(96, 496, mAchievementTexture, this.mEngine.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
			    if(pTouchEvent.isActionDown() && mCamera.getHUD().equals(mStartHud))
			    {
			    	if(getGameHelper().isSignedIn())
			    	{
			    		sendEvent("social","achievements","show",null);
			    		startActivityForResult(Games.Achievements.getAchievementsIntent(getGameHelper().getApiClient()), 5001);
			    	}
			    	else 
			    	{
			    		getGameHelper().beginUserInitiatedSignIn();
			    	}
			    }
			    
			    return super.onAreaTouched(pTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		mScene.registerTouchArea(achievementsButton);
		
		ButtonSprite shareButton = new ButtonSprite(256, 496, mShareTexture, this.mEngine.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
			    if(pTouchEvent.isActionDown() && mCamera.getHUD().equals(mStartHud))
			    {
			    	Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.galroria.speedmath");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Can you beat my score?");
					startActivity(Intent.createChooser(sendIntent, "Share"));
					
					// The share sheet opens either way; the achievement is unlocked only when
					// signed in.
					if(getGameHelper().isSignedIn()) {
						Games.Achievements.unlock(getGameHelper().getApiClient(), getString(R.string.ach_shared));
						sendEvent("social","achievements","unlock_shared",null);
					}
			    }
			    
			    return super.onAreaTouched(pTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		mScene.registerTouchArea(shareButton);

		// The placeholder reserves room for the label plus ten digits; updateHighscore then fills
		// in the stored value.
		mHighscoreText = new Text(20, 592, GameActivity.FONT, "Highscore\n1234567890", new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
		
		this.updateHighscore(0);
        
        // Centres the 256-pixel-wide logo: 480/2 - 128 = 112.
        Sprite logo = new Sprite(GameActivity.CAMERA_WIDTH/2 - 256/2, 133, mLogoTexture, getVertexBufferObjectManager());

		mStartHud = new HUD();
		mStartHud.attachChild(startButton);
		mStartHud.attachChild(highscoreButton);
		mStartHud.attachChild(achievementsButton);
		mStartHud.attachChild(shareButton);
		mStartHud.attachChild(mHighscoreText);
		mStartHud.attachChild(logo);
	}

    /**
     * Toasts must be shown on the UI thread, so this may be called from the engine's update
     * thread.
     */
    protected void showToast(final String string) {
    	runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(GameActivity.this, string, Toast.LENGTH_SHORT).show();
	    	}});
	}

    @Override
    public EngineOptions onCreateEngineOptions() {
        mCamera = new Camera(0, 0, GameActivity.CAMERA_WIDTH, GameActivity.CAMERA_HEIGHT);

        // Portrait-fixed and full-screen, with the fill policy scaling the 480x800 camera to the
        // display; sound must be enabled here for SoundFactory to work.
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), this.mCamera);
        engineOptions.getAudioOptions().setNeedsSound(true);
        
        return engineOptions;
    }

    /**
     * Makes an atlas exactly the image's size, places the asset at 0,0 and loads it, so each image
     * gets its own texture.
     */
    private TextureRegion createTexture(int width, int height, String name)
    {
        BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), width, height, TextureOptions.BILINEAR);
        TextureRegion texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapTextureAtlas, this, name, 0, 0);
        bitmapTextureAtlas.load();
        return texture;
    }
    
    @Override
    protected void onCreateResources() {
    	// Zero gravity: bubbles move only by their starting velocity and bounces.
    	mPhysicsWorld = new PhysicsWorld(new Vector2(0,0), false);
    	mRandom = new Random(System.currentTimeMillis());
    	
    	// Density 1, elasticity 1 and friction 0, so bubbles bounce off walls and each other
    	// without losing speed.
    	WALL_FIXTURE = PhysicsFactory.createFixtureDef(1.0f, 1.0f, 0f);
    	BUBBLE_FIXTURE = PhysicsFactory.createFixtureDef(1.0f, 1.0f, 0.0f);
    	
    	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
    	
    	mPlayTexture = createTexture(128,64,"play.png");
    	mHighScoreTexture = createTexture(128,64,"highscore.png");
    	mAchievementTexture = createTexture(128,64,"achievement.png");
    	mShareTexture = createTexture(128,64,"share.png");
    	mLiveTexture = createTexture(32,32,"live.png");
    	mLogoTexture = createTexture(256,64,"logo.png");
        
    	// Loads circle1.png to circle4.png into indices 0 to 3, which createQuestion picks from
    	// with nextInt(4).
    	for(int i=1;i<=4;i++){
    		mBubbleTexture[i-1] = createTexture(128,128,"circle" + i + ".png");
    	}
    	
    	
    	SoundFactory.setAssetBasePath("snd/");
    	// On failure the error is logged and any sound not yet loaded stays null.
    	try
		{
    		mSoundCorrect = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "correct.mp3");
    		mSoundWrong = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "wrong.mp3");
    		mSoundClear = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "clear.mp3");
    		mSoundTimer = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "timer.mp3");
		} catch(IllegalStateException e){
			Log.e("SpeedMath","",e);
		} catch(IOException e){
			Log.e("SpeedMath","",e);
		}
    	
    	// Set the font base path
    	FontFactory.setAssetBasePath("fnt/");

    	// A 512x512 atlas holding the glyphs of the 40-pixel antialiased white font.
    	this.mFontTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    	GameActivity.FONT = FontFactory.createFromAsset(this.getFontManager(), this.mFontTexture, this.getAssets(), "Action_Man.ttf", 40, true, org.andengine.util.color.Color.WHITE.getARGBPackedInt());
    	GameActivity.FONT.load();
    }

    @Override
    protected Scene onCreateScene() {

        mScene = new Scene();
        // Touch areas are tested front to back, and move and up events stay bound to the area that
        // got the down event.
        this.mScene.setOnAreaTouchTraversalFrontToBack();
        this.mScene.setTouchAreaBindingOnActionDownEnabled(true);
        // Registering the world as an update handler steps the simulation every frame.
        mScene.registerUpdateHandler(mPhysicsWorld);

        mScene.setBackground(new org.andengine.entity.scene.background.Background(0,0.627f,0.69f));
        
        mBackgroundLayer = new Entity();
    	
        mScene.attachChild(mBackgroundLayer);
        
    	addWalls();
    	createHuds();
    	
    	// The game opens on the start menu; startGame switches to the score HUD.
    	mCamera.setHUD(mStartHud);
    	
    	this.setAdMobVisibile();
    	
        return mScene;
    }
    
    /**
     * Resets the per-game state, registers the three handlers on the scene, switches to the score
     * HUD, then spawns the first five bubbles. nextQuestion must come after the spawning, since it
     * picks from mQuestions.
     */
    protected void startGame() {
    	this.setAdMobInVisibile();
    	
    	mLastColor = -1;
    	mCorrectInARow = 0;
		mQuestionRectangle.setVisible(true);
		mQuestionText.setVisible(true);
		
		// Each of the three played-count achievements is incremented by one, and only when signed
		// in.
		if(getGameHelper().isSignedIn())
		{
			sendEvent("social","achievements","increment_played",null);
	    	Games.Achievements.increment(getGameHelper().getApiClient(), getString(R.string.ach_played_10), 1);
		}
    	if(getGameHelper().isSignedIn()) Games.Achievements.increment(getGameHelper().getApiClient(), getString(R.string.ach_played_100), 1);
    	if(getGameHelper().isSignedIn()) Games.Achievements.increment(getGameHelper().getApiClient(), getString(R.string.ach_played_500), 1);
    	
		this.updateScore(0);
		this.updateLives(MAX_LIFES);
		
    	mCountdown = COUNTDOWN_MAX;
    	
    	// Drains the removal queue and stops bubble rotation every frame while the game runs.
    	mScene.registerUpdateHandler(mPhysicsHandler);
    	mTimerHandler = new TimerHandler(INITIAL_TIMER, mTimerCallback);
    	mCountdownHandler = new TimerHandler(COUNTDOWN_SPEED, mCountdownCallback);
    	mScene.registerUpdateHandler(mTimerHandler);
    	mScene.registerUpdateHandler(mCountdownHandler);
    	mCamera.setHUD(mScoreHud);

    	// Each bubble's generator is chosen from the current score, which is 0 here.
    	for(int i=0;i<INITIAL_QUESTIONS;i++){
    		createQuestion();
    	}
    	
    	nextQuestion();
    	
    	sendEvent("game","start",null,null);
    }

	/**
	 * Caps the value, shows the first mLives hearts and hides the rest. For example, clearing the
	 * board at 3 lives calls this with 4, which is capped back to 3; a wrong tap at 1 life calls
	 * it with 0, hiding all three hearts and running stopGame.
	 */
	private void updateLives(int lives) {

		if(lives > MAX_LIFES)
		{
			lives = MAX_LIFES;
		}
		
		mLives = lives;
		
		for(int i=0;i<mLives;i++)
		{
			mLiveSprite[i].setVisible(true);
		}
		for(int i=mLives;i<MAX_LIFES;i++)
		{
			mLiveSprite[i].setVisible(false);
		}
		
		if(lives <= 0)
		{
			stopGame();
		}
	}

	/**
	 * Called after each removal batch and at start. An empty board is refilled with five bubbles,
	 * adds 5 points and one life, then a random remaining bubble becomes the shown question.
	 */
	private void nextQuestion() {
    	if(mQuestions.size() == 0)
    	{
    		for(int i=0;i<INITIAL_QUESTIONS;i++){
        		createQuestion();
        	}
    		
    		this.updateScore(mScore+CLEAR_BONUS);
    		
    		mSoundClear.play();
    		updateLives(mLives+1);
    	}

    	// The index is uniform over the set's current size, so toArray gives every bubble the same
    	// chance despite the set's arbitrary order.
    	int number = mRandom.nextInt(mQuestions.size());
    	mSelectedQuestion = (Question) mQuestions.toArray()[number];
    	
    	this.updateQuestion(mSelectedQuestion.getText());
		
	}

	/**
	 * Builds one bubble with its own generator, gives it a dynamic circle body tied to the sprite,
	 * and adds it to the scene, the touch areas and mQuestions.
	 */
	private void createQuestion() {
    	QuestionGenerator generator = GeneratorFactory.getGenerator(mScore);
    	
        // Positions stay 64 pixels from each edge: x in [64, 416) and y in [64, 736).
        Question question = new Question(64+mRandom.nextFloat()*(GameActivity.CAMERA_WIDTH-128), 64+mRandom.nextFloat()*(GameActivity.CAMERA_HEIGHT-128), mBubbleTexture[mRandom.nextInt(4)], 
        GameActivity.this.getVertexBufferObjectManager(), generator)
        {

        	@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// A bubble already queued for removal, as every bubble is once the game stops,
				// ignores the touch.
				if(pSceneTouchEvent.isActionDown() && !mQuestionsToRemove.contains(this)){

					// Compares the tapped bubble's result with the shown one's, so a tap on the
					// shown bubble itself is always correct.
					if(mSelectedQuestion.getResult().equals(getResult())){
						updateScore(mScore + QUESTION_POINTS);
						// Both outcomes refill the countdown to its full 5.0 seconds.
						updateCountdown(COUNTDOWN_MAX);
						// Queued only; the physics handler removes the bubble and picks the next
						// question on its next update.
						mQuestionsToRemove.add(this);
						mSoundCorrect.play();
						mCorrectInARow++;
					} else {
						mSoundWrong.play();
						updateCountdown(COUNTDOWN_MAX);
						// A wrong tap adds one more bubble as well as costing a life.
						createQuestion();
						updateLives(mLives-1);
						mCorrectInARow = 0;
					}
					
					// Thresholds are checked after every tap, so once a streak passes 50 the
					// unlock is sent again on each later tap.
					if(getGameHelper().isSignedIn() && mCorrectInARow >= 50)
					{
						Games.Achievements.unlock(getGameHelper().getApiClient(), getString(R.string.ach_row_50));
						sendEvent("social","achievements","unlock_row_50",null);
					}
					if(getGameHelper().isSignedIn() && mCorrectInARow >= 200)
					{
						Games.Achievements.unlock(getGameHelper().getApiClient(), getString(R.string.ach_row_200));
						sendEvent("social","achievements","unlock_row_200",null);
					}
					if(getGameHelper().isSignedIn() && mCorrectInARow >= 500)
					{
						Games.Achievements.unlock(getGameHelper().getApiClient(), getString(R.string.ach_row_500));
						sendEvent("social","achievements","unlock_row_500",null);
					}
				}

				// Returning true consumes the touch, so bubbles behind this one are not tested.
				return true;
			
			}
        };
        // The circle's size comes from the sprite's size.
        Body body = PhysicsFactory.createCircleBody(mPhysicsWorld, question, BodyType.DynamicBody, BUBBLE_FIXTURE);
        body.setUserData(question);
        // Each velocity component is in [0, 2), so bubbles start moving right and down and spread
        // out only by bouncing.
        body.setLinearVelocity(mRandom.nextFloat()*2, mRandom.nextFloat()*2);
        
        mScene.attachChild(question);
        mScene.registerTouchArea(question);
        
        // The two flags copy both position and rotation from the body to the sprite.
        PhysicsConnector physicsConnector = new PhysicsConnector(question, body, true, true);
        mPhysicsWorld.registerPhysicsConnector(physicsConnector);  

        mQuestions.add(question);
    }
    
    /**
     * Runs once per frame on the update thread: first the queued bubbles are removed, then every
     * body's spin is set to zero so the bubbles stay upright.
     */
    IUpdateHandler mPhysicsHandler = new IUpdateHandler(){
        public void onUpdate(float pSecondsElapsed) {

        	removeQuestions(true);

        	try{
		        Iterator<Body> bodies = mPhysicsWorld.getBodies();
		        while (bodies.hasNext())
		        {
		          Body body = bodies.next();
		          // Zeroing angular velocity each frame undoes the spin that collisions add.
		          body.setAngularVelocity(0.0f);
		        }
        	} catch(Exception e){
        		// ignored
        	}
        }
        
        public void reset() {}
    };
    private TextureRegion[] mBubbleTexture = new TextureRegion[4];

    /**
     * Spawns one bubble each time it fires, then shortens the next interval. For example, 5.0
     * becomes 4.97, then 4.94, until the interval is no longer above 3.0.
     */
    ITimerCallback mTimerCallback = new ITimerCallback(){
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
			createQuestion();
			mSoundTimer.play();
			
			if(pTimerHandler.getTimerSeconds() > MAX_TIMER)
			{
				pTimerHandler.setTimerSeconds(pTimerHandler.getTimerSeconds() - TIMER_DELTA);
			}
			
			// The handler fires once per period, so reset rearms it for the next spawn.
			pTimerHandler.reset();
		}
    };
    
    /**
     * Live bubbles. mQuestionsToRemove holds those waiting for the next update; being a set, a
     * bubble queued twice is removed once.
     */
    private Set<Question> mQuestions = new HashSet<Question>();
    protected Set<Question> mQuestionsToRemove = new HashSet<Question>();
    
    ITimerCallback mCountdownCallback = new ITimerCallback(){
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
			// The countdown step runs on the update thread, like touches and the other handlers.
			// Through updateCountdown it can take a life and end the game from there.
			runOnUpdateThread(new Runnable()
			{
				public void run() 
				{
					updateCountdown(mCountdown - COUNTDOWN_SPEED);
				}
			}); 
			// Rearms the 0.1-second tick so the countdown keeps running.
			pTimerHandler.reset();
		}
    };
    
    
    /**
     * Removes queued bubbles from mQuestions, the physics world, the touch areas and the scene.
     * With reload, a new question is then shown; nothing happens when the queue is empty.
     */
    private void removeQuestions(boolean reload) {
    	
    	// Copying and clearing first means bubbles queued during this pass wait for the next one.
    	Set<Question> toRemove = new HashSet<Question>();
    	toRemove.addAll(mQuestionsToRemove);
    	mQuestionsToRemove.clear();
    	
    	if(toRemove.size() != 0)
    	{
    		try{
    		for(Question question : toRemove)
    		{
    			mQuestions.remove(question);
	            // The body is looked up through the physics connector; bubbles with no body found
	            // are dropped from mQuestions only.
	            final Body body = mPhysicsWorld.getPhysicsConnectorManager().findBodyByShape(question);
	            
	            //Safe check
	            if(body != null)
	            {
			        mPhysicsWorld.destroyBody(body);
			        mPhysicsWorld.unregisterPhysicsConnector(mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(question));
			        mScene.unregisterTouchArea(question);
			        mScene.detachChild(question);
	            }
	        }
    		} catch(Exception e){
        		// ignored
        	}
    		
    		// stopGame passes false so emptying the board does not trigger the refill and bonus in
    		// nextQuestion.
    		if(reload)
    		{
    			nextQuestion();
    		}
    	}
	}

	/**
	 * One heart per life, filled in createHuds.
	 */
	private Sprite[] mLiveSprite = new Sprite[MAX_LIFES];

	/**
	 * Right-aligns the score 8 pixels from the edge: a 60-pixel-wide text lands at x 480 - 60 - 8
	 * = 412.
	 */
	private synchronized void updateScore(final int score) {
		mScore = score;
    	mScoreText.setText(String.valueOf(mScore));
		mScoreText.setX(GameActivity.CAMERA_WIDTH-mScoreText.getWidth()-8);
	}
	
	/**
	 * Centres the question horizontally from its new width.
	 */
	private synchronized void updateQuestion(final String text) {
    	mQuestionText.setText(text);
		mQuestionText.setX((GameActivity.CAMERA_WIDTH-mQuestionText.getWidth())/2);
	}
    
	/**
	 * Stores the score only when it beats the saved value, then shows whatever is saved. For
	 * example, saved 40 and score 25 leaves 40 both saved and shown. The display is skipped when
	 * the text does not exist yet, but the stored value is still kept.
	 */
	private void updateHighscore(final long score) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		long prefsHighscore = prefs.getLong("highscore", 0);
		if(score > prefsHighscore){
			prefs.edit().putLong("highscore", score).commit();
		}
		
		long newHighscore = prefs.getLong("highscore", 0);
		
		if(mHighscoreText != null){
			mHighscoreText.setText("Highscore\n" + String.valueOf(newHighscore));
			mHighscoreText.setX((GameActivity.CAMERA_WIDTH-mHighscoreText.getWidth())/2);
		}
	}
	
	/**
	 * Returns the shared generator, which is null before onCreateResources.
	 */
	public static Random getRandom()
	{
		return mRandom;
	}
	
	@Override
	public void onBackPressed() 
	{
		// A running game is told apart from the game-over screen by the score bar's X: stopGame
		// moves it to 20 and the continue click moves it back to 0. Back is therefore ignored on
		// the game-over screen and only leaves the activity from the start HUD. The game stops on
		// the update thread, once, even when back is pressed again before it runs.
		if(mCamera.getHUD() == mScoreHud && mScoreRectangle.getX() == 0)
		{
			runOnUpdateThread(new Runnable()
			{
				public void run() 
				{
					if(mScoreRectangle.getX() == 0) stopGame();
				}
			});
		} else if(mCamera.getHUD() == mStartHud)
		{
			super.onBackPressed();
		}
	}

	/**
	 * Removes the engine and scene handlers, queues every bubble for removal, submits the score,
	 * stores the high score, then turns the top bar into a centred result panel. After MAX_TIMER
	 * seconds the continue button appears.
	 */
	protected void stopGame() {
		mEngine.clearUpdateHandlers();
		mScene.unregisterUpdateHandler(mPhysicsHandler);
		if(mTimerHandler != null)
		{
			mScene.unregisterUpdateHandler(mTimerHandler);
		}
    	if(mCountdownHandler != null)
    	{
    		mScene.unregisterUpdateHandler(mCountdownHandler);
    	}
    	// Queued bubbles ignore touches, so the board is inert until the removal runnable runs.
    	mQuestionsToRemove.addAll(mQuestions);
    	
    	runOnUpdateThread(new Runnable()
		{
			public void run() 
			{
				removeQuestions(false);
			}
		});
		
    	if(getGameHelper().isSignedIn())
    	{
    		Games.Leaderboards.submitScore(getGameHelper().getApiClient(), getString(R.string.leaderboard), mScore);
    		sendEvent("social","leaderboard","submit",(long) mScore);
    	}
    	updateHighscore(mScore);
    	
		// Centres the result panel. If the text height is 40, the text sits at y 400 and the
		// rectangle spans y 360 to 460, 440 pixels wide from x 20; onBackPressed treats this X of
		// 20 as the game-over screen.
		mScoreText.setY(GameActivity.CAMERA_HEIGHT/2-mScoreText.getHeight()/2 + 20);
		mScoreText.setX(GameActivity.CAMERA_WIDTH/2-mScoreText.getWidth()/2);
		mScoreRectangle.setY(GameActivity.CAMERA_HEIGHT/2-mScoreText.getHeight()/2 - 20);
		mScoreRectangle.setX(20);
		mScoreRectangle.setWidth(mScoreRectangle.getWidth()-40);
		mScoreRectangle.setHeight(mScoreRectangle.getHeight()+40);
		
		mQuestionRectangle.setVisible(false);
		mQuestionText.setVisible(false);
		
		// Shows the continue button after 3 seconds, so the last taps of a round do not hit it at
		// once.
		mScene.registerUpdateHandler(new TimerHandler(MAX_TIMER, new ITimerCallback()
		{
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				mContinueButton.setVisible(true);
				// The click reverses the panel's changes and returns to the start menu. The score
				// text's X is realigned by updateScore when the next game starts.
				mContinueButton.setOnClickListener(new ButtonSprite.OnClickListener(){
					public void onClick(final ButtonSprite pButtonSprite,
							final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {
						
						mContinueButton.setVisible(false);
						mContinueButton.setOnClickListener(null);
						mScoreText.setY(20);
						mScoreRectangle.setX(0);
						mScoreRectangle.setWidth(mScoreRectangle.getWidth()+40);
						mScoreRectangle.setHeight(mScoreRectangle.getHeight()-40);
						mScoreRectangle.setY(0);
							
						mScene.setOnSceneTouchListener(null);
						mCamera.setHUD(mStartHud);
					}
				});
			}
		}));
		
		this.setAdMobVisibile();
    	
		sendEvent("game","stop",null,null);
	}

	/**
	 * Sets the seconds left. At zero or below it costs a life, plays the wrong sound, breaks the
	 * streak and restarts the countdown at INITIAL_TIMER.
	 */
	private void updateCountdown(float countdown) {
		
		mCountdown = countdown;
		
		if(mCountdown <= 0)
		{
			mCountdown = INITIAL_TIMER;
			updateLives(mLives-1);
			mSoundWrong.play();
			mCorrectInARow = 0;
		}
		
		// Width scales with the seconds left: 2.5 seconds gives 480 * 2.5 / 5 = 240 pixels.
		mCountdownBar.setWidth(GameActivity.CAMERA_WIDTH*mCountdown/INITIAL_TIMER);
	}
	
	/**
	 * Merges the local and leaderboard high scores once sign-in completes. A higher leaderboard
	 * score is stored locally; a missing or lower one is replaced by the local best. For example,
	 * local 40 and remote 25 leaves 40 locally and submits 40.
	 */
	@Override
	public void onSignInSucceeded() 
	{
		runOnUiThread(new Runnable(){ @Override public void run() {
	    	if(getGameHelper().isSignedIn())
	    	{
	    		final long prefsHighscore = PreferenceManager.getDefaultSharedPreferences(GameActivity.this).getLong("highscore", 0);
	    		
	    		Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getGameHelper().getApiClient(), getString(R.string.leaderboard), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>(){
					@Override
					public void onResult(final Leaderboards.LoadPlayerScoreResult score) {
						if(score.getScore() != null)
						{
							updateHighscore(score.getScore().getRawScore());
						}
						
						// The local value is read before the load, so it reflects the score from
						// before this merge.
						if(score.getScore() == null || score.getScore().getRawScore() < prefsHighscore)
						{
							Games.Leaderboards.submitScore(getGameHelper().getApiClient(), getString(R.string.leaderboard), prefsHighscore);
						}
					}});
	    	}
		}});
	}
	
    /**
     * Both ad toggles post to the UI thread because the calls come from engine threads.
     */
    public void setAdMobInVisibile() {
        runOnUiThread(new Runnable()
        {
        public void run() {
        	mAdView.setVisibility(View.INVISIBLE);
        }
        });
    }
     
    public void setAdMobVisibile() {
        runOnUiThread(new Runnable()
        {
        public void run() {
        	mAdView.setVisibility(View.VISIBLE);
        }
        });
    }
	
    /**
     * Builds the content view: the render surface with a banner ad
     * overlaid at the bottom centre.
     */
    @Override
    protected void onSetContentView()
    {
            // Create FrameLayout
            final FrameLayout frameLayout = new FrameLayout(this);
             
            // Create FrameLayout.LayoutParams
            final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
             
        	// The banner is created visible; startGame hides it and stopGame shows it again.
        	mAdView = new AdView(this);
            mAdView.setBackgroundColor(Color.BLACK);
            mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setVisibility(View.VISIBLE);
                     
            // Layout params for the overlay ad
            final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // The request is marked for child-directed treatment.
            AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
            mAdView.loadAd(adRequest);
          
            
            // Create the renderSurfaceView
            mRenderSurfaceView = new RenderSurfaceView(this);
            // The engine renders into this surface; its size comes from the base class's layout
            // params.
            mRenderSurfaceView.setRenderer(mEngine, this);
             
            final FrameLayout.LayoutParams superLayout = GBaseGameActivity.createSurfaceViewLayoutParams();

            final FrameLayout.LayoutParams renderSurfaceViewLayoutParams = new FrameLayout.LayoutParams(
                            superLayout.width, superLayout.height);
             
            // Add the views to the framelayout
            frameLayout.addView(mRenderSurfaceView, renderSurfaceViewLayoutParams); 
            // Added after the surface, so the banner draws on top of the game at the bottom
            // centre.
            frameLayout.addView(mAdView, adViewLayoutParams);
             
            // Set the contentview to be the frameLayout
            this.setContentView(frameLayout, frameLayoutLayoutParams);
    }
    
    /**
     * Sends one analytics event through a tracker built from R.xml.analytics on each call; label
     * and value are attached only when non-null.
     */
    private void sendEvent(String category, String action, String label, Long value)
    {
    	Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics);
    	HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(category).setAction(action);
    	if(label != null) builder.setLabel(label);
    	if(value != null) builder.setValue(value);
    	t.send(builder.build());
    }
    
    /**
     * Pairs with onStop so analytics records when the activity is visible.
     */
    @Override
	protected void onStart() {
		super.onStart();

	    // Google Analytics Tracking.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
        
	    // Google Analytics Tracking.
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
   
}
