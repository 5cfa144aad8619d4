/*
 * Lets the signed-in user edit a profile's name, gender, birthday, "from" and note fields and
 * replace the avatar, then submits what changed. onCreateView binds the views, and
 * onActivityCreated loads the current user and fills the fields through bindUser. The gender and
 * birthday pickers show dialogs seeded from the fields gender, birthYear, birthMonth and birthDay,
 * and setGender and setBirthday write those fields together with their labels. An avatar chosen
 * from the camera is cropped, written to the avatar file and kept in avatarBitmap. On save, the
 * inputs are compared with the loaded user and ApiRequests.editUser is called with listeners that
 * report back to this fragment.
 */
package com.lorrono.comics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.comics.dialog.DateSelectDialog;
import com.lorrono.comics.dialog.GenderDialog;
import com.lorrono.comics.dialog.PhotoSourceDialog;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.StorageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EditProfileFragment extends BaseComicFragment implements
    View.OnClickListener {
  private User user;
  private ImageView avatarView;
  private EditText nameInput;
  private TextView genderView;
  private TextView birthdayView;
  private EditText fromInput;
  private EditText noteInput;
  /**
   * Gender code: 0 stands for the first gender label used in this file, and any other value for
   * the second.
   */
  private int gender = 0;
  /**
   * Birth date parts. birthMonth is 1-based, because bindUser adds 1 to Calendar.MONTH, and all
   * three seed DateSelectDialog.
   */
  private int birthYear;
  private int birthMonth;
  private int birthDay;

  /**
   * Supplies the avatar URI, cache directory and avatar file that onActivityResult uses.
   */
  StorageHelper storage = StorageHelper.getInstance();

  /**
   * Non-null once a cropped image has been read; save then asks for an avatar upload, and
   * onDestroy recycles it.
   */
  Bitmap avatarBitmap;
  /**
   * Parses the stored birthday in bindUser, for example "1995年-07月-09日" gives 1995, month index 6
   * and day 9.
   */
  private static final SimpleDateFormat birthdayFormat = new SimpleDateFormat("yyyy'年-'MM'月-'dd'日'");

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Views already in the container are removed before the new layout is inflated, with
    // attachToRoot false.
    if (container.getChildCount() > 0) {
      container.removeAllViews();
    }
    View v = inflater.inflate(R.layout.fragment_editprofile_profile, container, false);
    applyNightMode(v);
    bindLoadingViews(v);
    // The save_profile control starts avatar selection (see onClick), not the profile submit;
    // btn_save_submit does that.
    v.findViewById(R.id.save_profile).setOnClickListener(this);
    avatarView = (ImageView) v.findViewById(R.id.user_profile_info_avatar);
    nameInput = (EditText) v.findViewById(R.id.name_et);
    v.findViewById(R.id.gender_layout).setOnClickListener(this);
    genderView = (TextView) v.findViewById(R.id.gender_tv);
    v.findViewById(R.id.birthday_layout).setOnClickListener(this);
    birthdayView = (TextView) v.findViewById(R.id.birthday_tv);
    fromInput = (EditText) v.findViewById(R.id.from_et);
    noteInput = (EditText) v.findViewById(R.id.note_et);
    v.findViewById(R.id.btn_cancel_submit).setOnClickListener(this);
    v.findViewById(R.id.btn_save_submit).setOnClickListener(this);
    return v;
  }
  
  /**
   * Keeps the code and its label in step: 0 shows the first label, and any other value shows the
   * second.
   */
  public void setGender(int gender) {
    this.gender = gender;
    genderView.setText(gender == 0 ? "男" : "女");
  }
  
  /**
   * Builds the label without zero padding: (1991, 1, 1) shows as "1991年-1月-1日".
   */
  public void setBirthday(int year, int month, int day) {
    this.birthYear = year;
    this.birthMonth = month;
    this.birthDay = day;
    birthdayView.setText(year + "年-" + birthMonth + "月-" + birthDay + "日");
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Called here rather than in onCreate because bindUser writes to views that onCreateView has
    // just assigned.
    user = getCurrentUser();
    bindUser(user);
  }

  /**
   * A null user ends editing at once, and only when getActivity() is non-null. Otherwise every field is
   * filled from the user.
   */
  private void bindUser(User user) {
    if(user == null) {
      if(getActivity() != null) {
        ((EditUserProfileActivity) getActivity()).finishEditing();
      }
    } else {
      // The code is 0 only when the stored gender equals the first label exactly; null or any
      // other text gives 1.
      gender = "男".equals(user.getGender()) ? 0 : 1;
      genderView.setText(emptyIfNull(user.getGender()));
      
      // An empty formatted URL shows the bundled default avatar, and any other URL loads through
      // imageLoader with rounded options.
      String avatarUrl = AppUtils.formatImageUrl(user.getAvatar());
      if (TextUtils.isEmpty(avatarUrl)) {
        avatarView.setImageResource(R.drawable.ic_user_big);
      } else {
        imageLoader.displayImage(avatarUrl, avatarView, largeRoundedOptions);
      }
      nameInput.setText(emptyIfNull(user.getName()));
      fromInput.setText(emptyIfNull(user.getFrom()));
      noteInput.setText(emptyIfNull(user.getNote()));
      
      // An empty birthday defaults to 1991-1-1; an unparsable one falls to 1990-1-1 in the catch
      // below.
      if(TextUtils.isEmpty(user.getBirthday())) {
        birthYear = 1991;
        birthMonth = 1;
        birthDay = 1;
      } else {
        Calendar cal = Calendar.getInstance();
        try {
          cal.setTime(birthdayFormat.parse(user.getBirthday()));
          birthYear = cal.get(Calendar.YEAR);
          birthMonth = cal.get(Calendar.MONTH) + 1;
          birthDay = cal.get(Calendar.DATE);
        } catch (ParseException e) {
          e.printStackTrace();
          birthYear = 1990;
          birthMonth = 1;
          birthDay = 1;
        }
      }
      // Rewrites the birthday label in setBirthday's unpadded form, which onClick later compares
      // against the stored birthday.
      setBirthday(birthYear, birthMonth, birthDay);
    }
  }

  private void showPhotoSourceDialog() {
    PhotoSourceDialog.newInstance().show(getChildFragmentManager(), "dialog");
  }

  /**
   * Request codes for the two steps: a camera result starts the crop, and a crop result delivers
   * the bitmap.
   */
  static final int PICK_FROM_CAMERA = 101;
  static final int CROP_FROM_CAMERA = 102;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled result ends handling, so the avatar stays as it was.
    if (resultCode == Activity.RESULT_CANCELED)
      return;
    switch (requestCode) {
      case PICK_FROM_CAMERA:
        // The crop runs on the image at storage.avatarUri, not on anything in the returned intent.
        Intent intent = createCropIntent(storage.avatarUri(getActivity()));
        startActivityForResult(intent, CROP_FROM_CAMERA);
        break;
      case CROP_FROM_CAMERA:
        try {
          if (data != null) {
            // The bitmap is first read through the content resolver from the returned URI; if that
            // throws, the "data" extra is used, which createCropIntent asks for with return-data.
            Uri uri = data.getData();
            try {
              avatarBitmap = MediaStore.Images.Media.getBitmap(getActivity()
                  .getContentResolver(), uri);
            } catch (Exception e) {
              avatarBitmap = (Bitmap) data.getParcelableExtra("data");
            }
            if (avatarBitmap != null) {
              if (avatarBitmap != null) {
                try {
                  // If the cache directory can't be created, the break leaves the switch without
                  // writing the file or updating the view, but avatarBitmap keeps the bitmap.
                  File dirFile = storage.cacheDirFile(getActivity());
                  if(!dirFile.exists()) {
                    boolean hasCreated = dirFile.mkdirs();
                    if(!hasCreated) {
                      break;
                    }
                  }
                  File file = storage.avatarFile(getActivity());
                  // A directory sitting at the avatar path is deleted first so that
                  // FileOutputStream can create a file there.
                  if(file.isDirectory()) {
                    file.delete();
                  }
                  FileOutputStream outputStream = new FileOutputStream(file);

                  // The bitmap is written as JPEG at quality 75.
                  avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                } catch (FileNotFoundException e) {
                  e.printStackTrace();
                }
                avatarView.setImageBitmap(avatarBitmap);
              }
            }
          } else {
            // Null result data shows the default avatar and leaves avatarBitmap as it was.
            avatarView.setImageResource(R.drawable.ic_user_big);
          }

        } catch (Exception e) {
          // Any other failure while reading or writing shows the disk-space toast.
          e.printStackTrace();
          showShortToast("发生错误,可能由于磁盘空间不足");
        }
        break;
    }
  }

  /**
   * Requests a 1:1 crop scaled to 180×180 pixels, with the bitmap returned in the result intent.
   */
  private Intent createCropIntent(Uri uri) {
    final Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 180);
    intent.putExtra("outputY", 180);
    intent.putExtra("return-data", true);
    return intent;
  }

  private void showDateDialog() {
    // The date dialog opens at the current birthYear, birthMonth and birthDay.
    DateSelectDialog.newInstance(birthYear, birthMonth, birthDay).show(getChildFragmentManager(), "dialog");
  }

  private void showGenderDialog(int gender) {
    // The current gender code is passed so the dialog can open with it.
    GenderDialog.newInstance(R.string.gender_dialog_title, gender).show(getChildFragmentManager(), "dialog");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pending requests tagged with getActivity() are cancelled. The bitmap is recycled and set to null, so a
    // later save would send no avatar.
    ApiRequests.cancelRequests(getActivity());
    if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
      avatarBitmap.recycle();
      avatarBitmap = null;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (avatarView != null) {
      // Clears the avatar drawable so the detached view no longer holds the image.
      avatarView.setImageDrawable(null);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Creates the app storage root if it is missing, then offers photo sources; nothing happens
      // when the fragment has no activity.
      case R.id.save_profile:
        StorageHelper store = StorageHelper.getInstance();
        FragmentActivity act = getActivity();
        if (act != null) {
          File imgFile = new File(store.appStorageRoot(act));
          if (!imgFile.exists()) {
            imgFile.mkdirs();
          }
          showPhotoSourceDialog();
        }
        break;
      case R.id.gender_layout:
        showGenderDialog(gender);
        break;
      case R.id.birthday_layout:
        showDateDialog();
        break;
      case R.id.btn_cancel_submit:
        if(getActivity() != null) {
          ((EditUserProfileActivity) getActivity()).finishEditing();
        }
        break;
      case R.id.btn_save_submit:
        String tempName = nameInput.getText().toString();
        // Names shorter than two characters are rejected: "a" shows the toast and nothing is sent.
        if(TextUtils.isEmpty(tempName) || tempName.length() < 2) {
          showShortToast("请输入昵称且名称不小于两个字符");
          return;
        }
        hideKeyboard();
        Map<String, String> params = new HashMap<String, String>();
        // size counts the changed fields. Name is always put in params but counted only if it
        // changed; the other fields are put only when they changed. With only the note edited,
        // size is 1 and params holds name and note.
        int size = 0;
        if(!tempName.equals(emptyIfNull(user.getName()))) {
          size++;
        }
        params.put("name", tempName);
        tempName = noteInput.getText().toString();
        if(!tempName.equals(emptyIfNull(user.getNote()))) {
          size++;
          params.put("note", tempName);
        }
        
        tempName = gender == 0 ? "男" : "女";
        if(!tempName.equals(emptyIfNull(user.getGender()))) {
          size++;
          params.put("gender", tempName);
        }
        
        tempName = fromInput.getText().toString();
        if(!tempName.equals(emptyIfNull(user.getFrom()))) {
          size++;
          params.put("from", tempName);
        }
        
        // The birthday is compared as label text with the user's stored birthday string.
        tempName = birthdayView.getText().toString();
        if(!tempName.equals(emptyIfNull(user.getBirthday()))) {
          size++;
          params.put("birthday", tempName);
        }
        
        // Any cropped bitmap held since the fragment was created marks the avatar for upload.
        boolean shouldUploadAvatar = avatarBitmap != null;
        // With no changed field and no avatar, editing ends without a request.
        if(size <= 0 && !shouldUploadAvatar) { // no edit
          if(getActivity() != null) {
            ((EditUserProfileActivity) getActivity()).finishEditing();
          }
          return;
        }
        submitProfile(user.getId(), user.getToken(), params, shouldUploadAvatar);
        break;
    }
  }

  /**
   * Shows the loading message, then sends the uid as a string; ProfileSaveListener and
   * ProfileSaveErrorListener handle the result and call back into this fragment.
   */
  private void submitProfile(int uid, String token, Map<String, String> profile, boolean shouldUploadAvatar) {
    showLoadingMessage("个人资料修改中...");
    
    ApiRequests.editUser(getActivity(), String.valueOf(uid), token, profile,
        shouldUploadAvatar, new ProfileSaveListener(this),
        new ProfileSaveErrorListener(this));
  }
}
