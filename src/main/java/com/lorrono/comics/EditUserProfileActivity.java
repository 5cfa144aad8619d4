/*
 * finishEditing closes without setting a result, so the caller sees the default cancel;
 * onProfileSaved sets RESULT_OK before closing.
 */
package com.lorrono.comics;

/**
 * Hosts EditProfileFragment; RESULT_OK once the profile was saved.
 */
public class EditUserProfileActivity extends FragmentHostActivity {

    public EditUserProfileActivity() {
        super("edit_profile");
    }

    public void finishEditing() {
        finish();
    }

    public void onProfileSaved() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected android.support.v4.app.Fragment createFragment() {
        return withExtras(new EditProfileFragment());
    }
}
