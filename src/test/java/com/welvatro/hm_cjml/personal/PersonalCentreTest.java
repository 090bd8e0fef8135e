/*
 * Tests the personal centre: the seeded profile it shows, where each clickable row leads, editing
 * the profile with a picked and cropped avatar, and the share dialog. Most row clicks are checked
 * only through the intents Robolectric records, without opening the target screens. The edit test
 * feeds the pick and crop results back by hand and writes a real 37×23 JPEG to the crop's output
 * path. It later identifies the avatar shown on the personal centre by that width of 37.
 */
package com.welvatro.hm_cjml.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** The personal centre: the profile it shows, its rows, editing the profile, sharing. */
public class PersonalCentreTest extends PersonalTestCase {

	@Test
	public void showsTheProfileAndEachRowOpensItsScreen() throws Exception {
		PersonalActivity personal = openPersonal();
		// The phone is shown masked in the middle, and the invite code and the 500 points come
		// from the seeded user.
		assertEquals("138****0001", text(personal, R.id.tvPhone));
		assertEquals("邀请码:A00001", text(personal, R.id.tvInviteCode));
		assertEquals("500", text(personal, R.id.tvScore));
		waitFor("the notices badge", () -> personal.findViewById(R.id.imgNew).getVisibility() == View.VISIBLE);

		// LinkedHashMap keeps the clicks in insertion order; several ids map to the same screen
		// because each of them is clickable on its own. started takes each intent off the queue,
		// so every assertion sees only the screen its own click opened.
		Map<Integer, Class<?>> rows = new LinkedHashMap<>();
		rows.put(R.id.imgHead, AddPersonalInfoActivity.class);
		rows.put(R.id.vInvite, InviteToRegisterActivity.class);
		rows.put(R.id.tv0, MyBalanceActivity.class);
		rows.put(R.id.tvMoney, MyBalanceActivity.class);
		rows.put(R.id.vBalance, MyBalanceActivity.class);
		rows.put(R.id.tv1, MypointActivity.class);
		rows.put(R.id.tvScore, MypointActivity.class);
		rows.put(R.id.vBind, PhoneActivity.class);
		rows.put(R.id.vMsg, NoticeActivity.class);
		rows.put(R.id.vSet, SetActivity.class);
		rows.put(R.id.vExchange, ExchangeRecordActivity.class);
		rows.put(R.id.vAddress, AddressListActivity.class);
		rows.put(R.id.vScan, ScanRecordActivity.class);
		rows.put(R.id.vCollect, CollectManagementActivity.class);
		rows.put(R.id.vwallet, MyWalletActivity.class);
		for (Map.Entry<Integer, Class<?>> row : rows.entrySet()) {
			click(personal, row.getKey());
			assertEquals(row.getValue().getName(), started(personal));
		}
		// The order row is checked apart because its intent also carries a "position" extra, here
		// "0".
		click(personal, R.id.vOrder);
		Intent order = shadowOf(personal).getNextStartedActivity();
		assertEquals(OrderManagementActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("0", order.getStringExtra("position"));
		// imgClose finishes the personal centre itself rather than starting a screen.
		click(personal, R.id.imgClose);
		assertTrue(personal.isFinishing());
	}

	@Test
	public void editTheProfileUploadsTheAvatarAndSaves() throws Exception {
		PersonalActivity personal = openPersonal();
		click(personal, R.id.imgHead);
		AddPersonalInfoActivity info = follow(personal);
		// The phone field is filled in from the logged-in user's PHONE.
		assertEquals(PHONE, text(info, R.id.edPhone));

		// pick a photo from the album, then crop it: the crop writes the file it was given
		click(info, R.id.imgHead);
		// The middle button of the photo dialog starts an ACTION_PICK for result; the picked
		// content uri is then fed back as its result.
		clickInDialog(R.id.btn_dialog_middle);
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop intent names its output file in EXTRA_OUTPUT, and its result carries no data,
		// so the JPEG written there is the only image the screen gets; its width of 37 is the
		// marker checked at the end.
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);

		type(info, R.id.edNickName, "小果");
		// a refused save keeps the uploaded avatar for the next one
		type(info, R.id.edRecommend, "13900000000");
		click(info, R.id.imgSave);
		// The recommend number matches no user, so the save is refused with this toast and the
		// screen stays open.
		waitFor("the refusal", () -> "该用户不存在".equals(latestToast()));
		// Clearing the recommender lets the second save go through without picking a photo again.
		type(info, R.id.edRecommend, "");
		click(info, R.id.imgSave);
		waitFor("the save", info::isFinishing);
		assertEquals("保存成功", latestToast());
		assertEquals("小果", userField("nickname"));
		assertEquals(PHONE, userField("mobile"));
		String avatar = userField("avatar");
		// The avatar url lies under the server root's files/ path; passing avatar as the message
		// shows the actual value on failure.
		assertTrue(avatar, avatar.startsWith(server.getRoot() + "files/"));

		// the personal centre reloads on the broadcast and shows the uploaded avatar
		resumeTop();
		ImageView head = personal.findViewById(R.id.imgHead);
		// The drawable may hold no bitmap while loading, so the check guards for that before
		// comparing the width with the 37 written at the crop.
		waitFor("the new avatar", () -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap() != null
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 37);
	}

	/**
	 * QQ answers with a not-available toast and WeChat with a share-cancelled toast; vShare is
	 * clicked again before WeChat, so the latest dialog is a freshly shown one.
	 */
	@Test
	public void shareReportsWhatTheShareSdkAnswers() throws Exception {
		PersonalActivity personal = openPersonal();
		click(personal, R.id.vShare);
		clickInDialog(R.id.imgQq);
		assertEquals("暂未开通该功能！", latestToast());
		click(personal, R.id.vShare);
		clickInDialog(R.id.imgWx);
		assertEquals("分享取消", latestToast());
	}
}
