/*
 * Stores all persistent game data in the libGDX Preferences file "geocrash", and every write is
 * flushed at once. Scores are kept per player slot (0-3) and per level (0-5) under keys such as
 * "player2score4". A slot counts as a player only when its name is non-empty. nextPlayer moves
 * play through the filled slots and then on to the next level, and shufflePlayers packs the names
 * into the lowest slots. The static initialiser calls Gdx.app, so this class must not be touched
 * before the libGDX application exists.
 */
package com.vellazo.geocrash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.UUID;

public class Data
{
	private static  final String TAG = "Data"; 

	public static final int NUMBER_OF_LEVELS = 6;
	public static final int EASY_DIFFICULTY = 1;
	public static final int MEDIUM_DIFFICULTY = 2;
	public static final int HARD_DIFFICULTY = 3;
	public static final int MAX_PLAYERS = 4;

 	static Preferences sharedPref;

	static
	{
		sharedPref = Gdx.app.getPreferences("geocrash");
	}

	/**
	 * The first call creates and saves a random UUID, and later calls return that same value until
	 * resetGameID replaces it.
	 */
	public static String getGameID()
	{
		String id=sharedPref.getString("gameID","");
		if (id.equals(""))
		{
			resetGameID();
			id=sharedPref.getString("gameID","");
		}
		return id;
	}
	public static void resetGameID()
	{
		putString("gameID",UUID.randomUUID().toString());
	}
	/**
	 * Difficulty is stored as a string and parsed. A non-numeric value throws
	 * NumberFormatException, and an absent one gives 1, which is EASY_DIFFICULTY.
	 */
	public static int getDifficulty()
	{
		return Integer.parseInt(sharedPref.getString("difficulty","1"));
	}
	
	/**
	 * Adds points to the current player's stored score for the given level, reading and then
	 * writing the same key.
	 */
	private static void incScore(int points,int game)
	{
		int score=getScore(game)+points;
		putInt("player"+getCurrentPlayer()+"score"+game,score);
		l("incScore by "+points+" for game "+game+"new score "+score);
            }
	/**
	 * Every put flushes straight away, so each value is saved to storage when it is set rather
	 * than later in a batch.
	 */
	static void putInt(String s,int i)
	{
		sharedPref.putInteger(s,i).flush();
	}
	static void putString(String s,String x)
	{
		sharedPref.putString(s,x).flush();
	}
	static void putLong(String s,Long x)
	{
		sharedPref.putLong(s,x).flush();
	}
	
	public static int getCurrentPlayer()
	{
		return   sharedPref.getInteger("currentPlayer",0);
       	}
		
	public static int getScore(int game,int player)
	{
		return   sharedPref.getInteger("player"+player+"score"+game,0);
	}
		
	public static int	getScore(int game)
	{
		return getScore (game,getCurrentPlayer());
	}
		
	public static String getPlayerName()
	{
		return getPlayerName(getCurrentPlayer());
	}
		
	public static String		getPlayerName(int i)
	{
		return		sharedPref.getString("player"+i,"");
	}
	public static  void setLevelStartTime ()
	{
		putLong("startTime",System.currentTimeMillis());
	}
	public static  void setGameStartTime()
	{
		putLong("gameStartTime",System.currentTimeMillis());
	}

	public static void setScore(int gameId,int score,int player)
	{
		putInt("player"+player+"score"+gameId,score);
	}
		
	public static void setScore(int gameId,int score)
	{
		setScore(gameId,score,getCurrentPlayer());
	}

	/**
	 * Zeroes all 6x4 score slots and resets the marker count and current level. It makes slot 0
	 * current only if it has a name, then issues a new game ID and records the game start time.
	 */
	public static void resetScores()
	{
		for(int game=0;game<NUMBER_OF_LEVELS;game++)
		{
			for(int player=0;player<MAX_PLAYERS;player++)
			{
				setScore(game,0,player);
			}
		}
		setMarkerCounter(0);
		setCurrentLevel(0);
		setCurrentPlayer(0);
		resetGameID();
		setGameStartTime();
	}

        static void l(String s)
	{
		Gdx.app.log(TAG,s);
	}

	public static int getCurrentLevel()
	{
		return sharedPref.getInteger("currentLevel",0);
	}

	public static void setCurrentLevel(int which)
	{
		Gdx.app.log(TAG,"setcurrent level "+which);
		putInt("currentLevel",which);
	}

	public static long getLevelStartTime()
	{
		return sharedPref.getLong("startTime",0);

	}
	public static long getGameStartTime()
	{
		return sharedPref.getLong("gameStartTime",0);

	}
	/**
	 * The same 240 seconds is returned for every level, and the level argument is ignored.
	 */
	public static long getLevelLengthSeconds(int level)
	{
		return 4*60; // minutes
	}
	/**
	 * Multiplies each level's length by the number of named players. For example, 2 players give 6
	 * x 240 x 2 = 2880 seconds.
	 */
	public static long getGameLengthSeconds()
	{
		long a=0;
		for(int l=0;l<NUMBER_OF_LEVELS;l++)
		{
			a+=getLevelLengthSeconds(l)*(getNumberOfPlayers());
		}
		return a;
	}

	public static boolean isDebugMode()
	{
		return sharedPref.getBoolean("cheat",false);
	}
	public static boolean isRunAndDrop()
	{
		return sharedPref.getBoolean("runanddrop",false);
	}
	public static boolean isCentreCamera()
	{
		return sharedPref.getBoolean("centrecamera",false);
	}
	public static boolean isRotateCamera()
	{
		return sharedPref.getBoolean("rotatecamera",false);
	}

	public static int getNumberOfPlayers()
	{
		int count=0;
		for(int i=0;i<MAX_PLAYERS;i++)
		{
			if(getPlayerName(i).length()>0) {
				count++;
			}
		}
		return count;
             }

	public static int getScoreTotalForPlayer(int player)
	{
		int score=0;
		for(int i=0;i<NUMBER_OF_LEVELS;i++)
		{
			score+=getScore(i,player);
		}
		return score;
	}

	public static void setPlayerName(int j, String name)
	{
		putString ("player"+j,name);
	}
		
	/**
	 * Does nothing when the slot has no name, so the current player always points at a named slot
	 * or stays where it was.
	 */
	public static void setCurrentPlayer(int j)
	{
		if(playerExists(j))
		{
		  	putInt("currentPlayer",j);
                  }
	}

	public static boolean playerExists(int j)
	{
		return getPlayerName(j).length()>0;
	}

        /**
         * When the current slot is the last filled one, play goes back to slot 0 and the level
         * advances. It returns true once every level has been played. This works only when the
         * names sit in the lowest slots, which shufflePlayers arranges.
         */
        public static boolean nextPlayer()
	{
		int j=getCurrentPlayer();
		boolean gameComplete=false;

                if (isLastPlayer(j))
		{
			j=0;
			gameComplete = nextLevel ();
		}else {
			j++;
		}
		setCurrentPlayer(j);
		l("NEW PLAYER IS "+getCurrentPlayer());
		return gameComplete;
	}

	private static boolean isLastPlayer(int j)
	{
		return j==getNumberOfPlayers()-1;
	}

	/**
	 * Skips any level whose length is zero or less, up to NUMBER_OF_LEVELS tries. If the index
	 * reaches 6, it reports the game complete and leaves the saved level unchanged. For example,
	 * from level 5 it goes to 6, returns true, and currentLevel stays 5.
	 */
	private static boolean nextLevel()
	{
		int l=getCurrentLevel();
		l++;
                int i = 0;
                while ((i < NUMBER_OF_LEVELS) && (getLevelLengthSeconds(l) <= 0))
		{
			l++;
			i++;
		}
		boolean gameComplete=false;
		if (l >= NUMBER_OF_LEVELS)
		{
			gameComplete = true;
		} else
		{
			setCurrentLevel(l);
		}
		return gameComplete;
	}

	public static int getMarkerCounter()
	{
		return sharedPref.getInteger("markerCounter",0);
	}
	public static void incMarkerCounter()
	{
		int m=getMarkerCounter();
		setMarkerCounter(m+1);
	}
	public static void setMarkerCounter(int m)
	{
		putInt("markerCounter",m);
	}

	public static int getScore()
	{
		return getScore(getCurrentLevel());
	}

	public static String getTeam()
	{
		return sharedPref.getString("team","none");
	}
	public static void setTeam(String team)
	{
		putString("team",team);
	}

	public static String getDataPackPath()
	{
		return sharedPref.getString("data_pack","");
	}
	public static void setDataPackPath(String d)
	{
		putString("data_pack",d);
	}
	public static String getSiteImagePath()
	{
		return sharedPref.getString("site_image","none");
	}
	public static void setSiteImagePath(String d)
	{
		putString("site_image",d);
	}

	public static void incScore(int points)
	{
		Gdx.app.log(TAG,"incscore "+points);
		incScore(points,getCurrentLevel());
	}

	public static int getTeamScore()
	{
		int score=0;
		for(int i=0;i<MAX_PLAYERS;i++)
		{
			if(getPlayerName(i).length()>0) {
				score+=getScoreTotalForPlayer(i);
			}
		}
		return score;
	}
	/**
	 * Keeps swapping each empty slot with a named one above it until a pass makes no swap. For
	 * example, names in slots 1 and 3 move first to 0 and 3, then to 0 and 2, and finally to 0 and
	 * 1.
	 */
	public static void shufflePlayers()
	{
		boolean flag=true;

		while(flag)
		{
			flag=false;
			for(int j=0;j<MAX_PLAYERS-1;j++)
			{
				if(!playerExists(j)&&playerExists(j+1))
				{
					swapPlayers(j,j+1);
					flag=true;
				}
			}
                 }
     }

	/**
	 * Swaps the two slots' names along with their per-level scores, so each score stays with its
	 * player.
	 */
	private static void swapPlayers(int first, int second)
	{
		String t=getPlayerName(first);
		setPlayerName(first,getPlayerName(second));
		setPlayerName(second,t);
                for (int gameid = 0; gameid < Data.NUMBER_OF_LEVELS; gameid++)
		{
			int s = getScore(gameid, first);

			setScore (gameid, getScore (gameid, second), first);
			setScore (gameid, s, second);

		}
	}

	public static void setGameWidth(int measuredWidth)
	{
		putInt("gameWidth",measuredWidth);
	}
	public static int getGameWidth()
	{
		return sharedPref.getInteger("gameWidth",0);
	}
	public static void setGameHeight(int measuredHeight)
	{
		putInt("gameHeight",measuredHeight);
	}
	public static int getGameHeight()
	{
		return sharedPref.getInteger("gameHeight",0);
	}
	public static void setStatusWidth(int measuredWidth)
	{
		putInt("statusWidth",measuredWidth);
	}
	public static int getStatusWidth()
	{
		return sharedPref.getInteger("statusWidth",0);
	}
	/**
	 * Coordinates are stored as strings and parsed. When the key is absent the result is 999.
	 */
	public static double getP1Lat()
	{
		return	Double.parseDouble(sharedPref.getString("p1lat","999"));

        }
	public static double getP2Lat()
	{
		return	Double.parseDouble(sharedPref.getString("p2lat","999"));

        }
	public static double getP3Lat()
	{
		return	Double.parseDouble(sharedPref.getString("p3lat","999"));

        }
	public static double getP1Lng()
	{
		return	Double.parseDouble(sharedPref.getString("p1lng","999"));

        }
	public static double getP2Lng()
	{
		return	Double.parseDouble(sharedPref.getString("p2lng","999"));

        }
	public static double getP3Lng()
	{
		return	Double.parseDouble(sharedPref.getString("p3lng","999"));

        }

	public static boolean isWarmometer()
	{
		return	sharedPref.getBoolean("warmometer",true);
	}
	public static boolean isAutoplay()
	{
		return	sharedPref.getBoolean("autoplay",true);
	}

	public static int getTeamScoreForGame(int game)
	{
		int score=0;
		for(int i=0;i<MAX_PLAYERS;i++)
		{
			if(getPlayerName(i).length()>0) {
				score+=getScore(game,i);
			}
		}
		l("teamscore for game "+game+" is "+score);
		return score;
	}
        /**
         * Turns a pixel position into a fraction of the saved game width. For example, 540 with a
         * width of 1080 gives 0.5, and while the width is still 0 the float division gives
         * infinity or NaN.
         */
        public static  float screenXtoGridX(float x)
	{
		return x/getGameWidth();
	}
        public static  float screenYtoGridY(float y)
	{
		return y/getGameHeight();
	}

}
