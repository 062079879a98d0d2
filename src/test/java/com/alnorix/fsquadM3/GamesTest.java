/*
 * Tests of blmtwo's Google Play Games features through its entry points: sign-in and sign-out,
 * automatic sign-in after GoogleInit, cloud saves and loads including a conflict made from a
 * second device, scores and achievements, the boards, and a failed sign-in. A Rival's client opens
 * the same snapshot to make the conflict, and waits use until because connections end on the main
 * looper.
 */
package com.alnorix.fsquadM3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;

public class GamesTest extends GameTest {
	@Test public void signInAndOut() {
		start();
		// Starting the game alone does not sign in.
		assertEquals(0, blmtwo.GoogleIsSigned());
		signIn();
		blmtwo.GoogleLogOut();
		assertEquals(0, blmtwo.GoogleIsSigned());
	}

	@Test public void afterGoogleInitEachStartSignsInAgainUntilSignedOut() {
		start();
		blmtwo.GoogleInit();
		until(() -> blmtwo.GoogleIsSigned() == 1);
		controller.pause().stop();
		// Stopping the activity disconnects, so the player counts as signed out until the next
		// start.
		assertEquals(0, blmtwo.GoogleIsSigned());
		controller.start().resume();
		until(() -> blmtwo.GoogleIsSigned() == 1);
		// After GoogleLogOut the next start makes no sign-in; waiting for isConnecting to be false
		// keeps the check from passing before an attempt could finish.
		blmtwo.GoogleLogOut();
		controller.pause().stop().start().resume();
		until(() -> !blmtwo.mHelper.isConnecting());
		assertEquals(0, blmtwo.GoogleIsSigned());
	}

	@Test public void cloudSaveSignedOutSignsInFirst() {
		start();
		blmtwo.cloudsave(new byte[] {1});
		// The save signs the player in before it runs, so afterwards GoogleIsSigned is 1.
		await("GoogleCloudSaveCall(1)");
		assertEquals(1, blmtwo.GoogleIsSigned());
	}

	@Test public void cloudLoadGivesBackWhatWasSaved() {
		start();
		signIn();
		blmtwo.cloudsave(new byte[] {4, 5, 6});
		await("GoogleCloudSaveResult(0)");
		// The date reported at save time is kept to compare with the one the load reports.
		String saved = await("GoogleCloudDate(");
		Cocos2dxActivity.told.clear();
		blmtwo.cloudload();
		await("GoogleCloudLoadResult(0)");
		assertEquals("GoogleCloudLoad([4, 5, 6])", told("GoogleCloudLoad("));
		assertEquals(saved, told("GoogleCloudDate("));
	}

	@Test public void aSaveInConflictWithAnotherDeviceIsResolvedAndRetried() {
		start();
		signIn();
		Rival device = new Rival("player");
		// The rival device opens the snapshot before the game saves, so its copy is stale.
		Snapshot stale = Games.Snapshots.open(device.client, "defaultSnapshot", true).await().getSnapshot();
		blmtwo.cloudsave(new byte[] {7});
		await("GoogleCloudSaveResult(0)");
		// Committing the stale copy after the game's save puts the snapshot in conflict, which the
		// next open reports.
		Games.Snapshots.commitAndClose(device.client, stale, new SnapshotMetadataChange.Builder().build());
		assertEquals(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT,
				Games.Snapshots.open(device.client, "defaultSnapshot", true).await().getStatus().getStatusCode());
		Cocos2dxActivity.told.clear();
		// This save must resolve that conflict and try again, so the load afterwards returns [8].
		blmtwo.cloudsave(new byte[] {8});
		await("GoogleCloudSaveResult(0)");
		blmtwo.cloudload();
		assertEquals("GoogleCloudLoad([8])", await("GoogleCloudLoad("));
	}

	@Test public void scoresStagesAndAchievementsReachTheGameServer() {
		start();
		signIn();
		blmtwo.SendReaderBoardScore("1200");
		blmtwo.SendReaderBoardStage("7");
		// The achievement id is passed on unchanged and recorded under the player's name.
		blmtwo.SendAchievementBoardID("CgkI0000000000EAIQBw");
		// Scores are looked up by player and by the leaderboard id from the app's string
		// resources.
		assertEquals(1200L, (long) Games.Leaderboards.scores.get("player/" + game.getString(R.string.Multi_Best_Score)));
		assertEquals(7L, (long) Games.Leaderboards.scores.get("player/" + game.getString(R.string.Heighst_Stages)));
		assertEquals(true, Games.Achievements.unlocked.contains("player/CgkI0000000000EAIQBw"));
	}

	@Test public void boardsSignInFirstAndReconnectRequiredSignsOut() {
		start();
		game.ShowReaderBoard();
		// Opening a board while signed out signs in first, then starts the board's screen.
		until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(game).getNextStartedActivityForResult().intent.getAction());
		// RESULT_RECONNECT_REQUIRED from the board screen signs the player out, so the next board
		// signs in again before it opens.
		shadowOf(game).receiveResult(Games.Leaderboards.getAllLeaderboardsIntent(null), GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
		assertEquals(0, blmtwo.GoogleIsSigned());
		game.ShowAchievementBoard();
		until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(game).getNextStartedActivityForResult().intent.getAction());
	}

	@Test public void aFailedSignInLeavesTheWaitingActionUndone() {
		start();
		// signInError is static, so it is reset in finally to keep other tests unaffected; the
		// static Sign_In_Action is set back to 0 for the same reason.
		GoogleApiClient.signInError = ConnectionResult.SIGN_IN_FAILED;
		try {
			game.ShowAchievementBoard();
			until(() -> !blmtwo.mHelper.isConnecting());
		} finally {
			GoogleApiClient.signInError = ConnectionResult.SUCCESS;
			blmtwo.Sign_In_Action = 0;
		}
		assertEquals(0, blmtwo.GoogleIsSigned());
		// No screen was started, so the action waiting for sign-in was dropped.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}
}
