/*
 * Reuses the add-family form for editing. After the parent's start-up, the member from the intent
 * fills each field, and getFamily hands that same object back to the parent. A missing extra
 * closes the screen at once.
 */
package com.quavovik.zhukeyunfu.ui.user;

import com.quavovik.zhukeyunfu.bean.MyFamily;

/**
 * 修改家人: the member passed as the Parcelable extra "MyFamily" is shown in the family form and saved with
 * modifyfolk.
 */
public class UpdateMyFamilyActivity extends AddMyFamilyActivity {
    private MyFamily mFamily;

    @Override
    protected String setToolBarTitle() {
        return "修改家人";
    }

    @Override
    protected void onActivityStart() {
        super.onActivityStart();
        mFamily = getIntent().getParcelableExtra("MyFamily");
        if (mFamily == null) {
            finish();
            return;
        }
        tv_relationship.setText(mFamily.RELATIONSHIP);
        et_name.setText(mFamily.NAME);
        et_phone.setText(mFamily.PHONE);
        et_mailbox.setText(mFamily.MAILBOX);
        et_address.setText(mFamily.ADDRESS);
        // Any gender other than 女, including null, checks the male button.
        if ("女".equals(mFamily.GENDER)) {
            rb_female.setChecked(true);
        } else {
            rb_male.setChecked(true);
        }
    }

    @Override
    protected MyFamily getFamily() {
        return mFamily;
    }
}
