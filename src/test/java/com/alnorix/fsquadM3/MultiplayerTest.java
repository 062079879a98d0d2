/*
 * Tests of blmtwo's real-time multiplayer with a Rival as the other player: a quick match through
 * the waiting room, leaving the waiting room, inviting friends, joining from the inbox and
 * accepting a received invitation. screen waits for the screen blmtwo starts for a result and
 * checks its action; the tests give answers back with receiveResult, as that screen would.
 */
package com.alnorix.fsquadM3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

public class MultiplayerTest extends GameTest {
	/** The screen that blmtwo started for result, once it is there. */
	private IntentForResult screen(String action) {
		// The screen may start only after other work is done, so the looper runs until one is
		// recorded.
		until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
		IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(action, screen.intent.getAction());
		return screen;
	}

	private boolean screenKeptOn() {
		// Tests one bit of the window flags; the screen is kept on only while a match runs.
		return (game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test public void aQuickMatchPairsTwoPlayersWhoPlayAndLeave() {
		start();
		signIn();
		game.startQuickGame();
		// UIWaitingRoom(1) is told before the waiting-room screen itself is checked.
		await("UIWaitingRoom(1)");
		IntentForResult waitingRoom = screen("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM");
		Rival rival = new Rival("rival");
		rival.quickGame();
		await("OtherName(rival)");
		// RESULT_OK from the waiting room starts the match, which keeps the screen on.
		shadowOf(game).receiveResult(waitingRoom.intent, Activity.RESULT_OK, null);
		await("MultiStart(1)");
		assertEquals(true, screenKeptOn());
		game.SendMessage_TCP(new byte[] {1, 2});
		// SendMessage_TCP and SendMessage_UDP both deliver the bytes to the rival unchanged.
		assertArrayEquals(new byte[] {1, 2}, rival.received);
		game.SendMessage_UDP(new byte[] {3});
		assertArrayEquals(new byte[] {3}, rival.received);
		rival.send(new byte[] {5, 6});
		await("Recv([5, 6])");
		game.GameOut();
		// GameOut ends the match and clears the keep-screen-on flag.
		await("recvGameOut(1)");
		assertEquals(false, screenKeptOn());
	}

	@Test public void leavingTheWaitingRoomLeavesTheRoom() {
		start();
		signIn();
		game.startQuickGame();
		shadowOf(game).receiveResult(screen("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM").intent,
				Activity.RESULT_CANCELED, null);
		// Each way of leaving reports its own code: 1 when the waiting room is cancelled, 3 for
		// GameOut afterwards.
		await("recvGameOut(1)");
		game.GameOut();
		await("recvGameOut(3)");
	}

	@Test public void invitedFriendsJoinTheRoom() {
		start();
		signIn();
		Rival rival = new Rival("rival");
		game.InvitePlayers();
		// The answer of the selection screen carries the picked player ids under
		// Games.EXTRA_PLAYER_IDS.
		Intent picked = new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(Collections.singletonList("rival")));
		shadowOf(game).receiveResult(screen("com.google.android.gms.games.SHOW_SELECT_OPPONENT").intent, Activity.RESULT_OK, picked);
		// The rival holds the invitation as soon as the result is handled, before any looper run.
		assertNotNull(rival.invitation);
		rival.join();
		await("OtherName(rival)");
	}

	@Test public void anInvitationChosenInTheInboxIsJoined() {
		start();
		signIn();
		new Rival("rival").invite("player");
		game.SeeInvitations();
		IntentForResult inbox = screen("com.google.android.gms.games.SHOW_INVITATIONS");
		ArrayList<Invitation> invitations = inbox.intent.getParcelableArrayListExtra("invitations");
		// The last invitation in the inbox is the rival's, sent just before.
		Intent chosen = new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitations.get(invitations.size() - 1));
		shadowOf(game).receiveResult(inbox.intent, Activity.RESULT_OK, chosen);
		await("OtherName(rival)");
	}

	@Test public void aReceivedInvitationIsKeptAndAccepted() {
		start();
		signIn();
		Rival rival = new Rival("rival");
		rival.invite("player");
		// The toast shows the invitation reached the game before Invitation() accepts it.
		until(() -> "onInvitationReceived".equals(ShadowToast.getTextOfLatestToast()));
		game.Invitation();
		await("OtherName(rival)");
		rival.leave();
		// The rival leaving ends the match with recvGameOut(2) and an alert showing the
		// game_problem text.
		await("recvGameOut(2)");
		assertEquals(game.getString(R.string.game_problem), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
