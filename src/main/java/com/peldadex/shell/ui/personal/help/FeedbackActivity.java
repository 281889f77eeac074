/*
 * Feedback screen with a text box, a live character counter, a grid of chosen pictures and a
 * commit button handled by FeedbackPresenter. Tapping the grid's add tile opens a bottom sheet to
 * pick the camera or the album. Either choice starts a picker activity for a result, passing the
 * current pictures and a limit of two. onActivityResult uploads the returned paths at once in the
 * background, then merges them into the grid in order without duplicates. The presenter reads the
 * text and the grid back through IFeedbackView.
 */
package com.peldadex.shell.ui.personal.help;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.personal.common.BottomSelectPictureModeFragment;
import com.peldadex.shell.utils.PictureUploadUtil;
import com.peldadex.shell.utils.SSPictureUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FeedbackActivity extends BasePagerActivity<FeedbackPresenter> implements IFeedbackView {

    private AppCompatEditText et_feedback;
    private TextView tv_input_count;
    private Button btn_commit;
    private FeedbackPictureView picture_view;
    /**
     * Camera and album launches share this code, and onActivityResult handles only this code.
     */
    private static final int PICTURE_REQUEST_CODE = 1;
    /**
     * 图片最多选择数
     */
    private static final int SELECT_PIC_MAX = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.feedback_title);
    }

    @Override
    protected void initView() {
        et_feedback = mFinder.find(R.id.et_feedback);
        picture_view = mFinder.find(R.id.picture_view);
        tv_input_count = mFinder.find(R.id.tv_input_count);
        btn_commit = mFinder.find(R.id.btn_commit);
    }

    @Override
    protected void setListener() {
        picture_view.setOnOperateListener(new FeedbackPictureView.OnOperateListener() {
            @Override
            public void onClickAdd(List<String> pictureList) {
                clickAddPicture();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter validates the text, waits for any pending uploads and sends the
                // feedback.
                mPresenter.clickComplete();
            }
        });
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                int count = 0;
                if (!TextUtils.isEmpty(input)) {
                    count = input.length();
                }
                // Only shows the count: "hello" gives "5/100". No length limit is enforced here.
                tv_input_count.setText(count + "/100");
            }
        });
    }

    @Override
    protected void process() {
        // The listeners registered in setListener use mPresenter only when clicked, so it only has
        // to exist before the first click.
        this.mPresenter = new FeedbackPresenter(this);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public String getFeedbackQuestionString() {
        return et_feedback.getText().toString().trim();
    }

    @Override
    public FeedbackPictureView getPictureView() {
        return picture_view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker result is ignored and the grid stays unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICTURE_REQUEST_CODE:
                    List<String> selectImgs = (List<String>) data.getSerializableExtra("imgList");

                    // Starting uploads here with no listener means that, by the time commit is
                    // pressed, the presenter's isAllUploaded check can often skip waiting.
                    if (selectImgs.size() != 0)
                        PictureUploadUtil.getInstance().startUploadPicture(selectImgs, null);
                    picture_view.setPictureList(getFormatImageList(selectImgs));
                    break;
            }
        }
    }


    /**
     * 获取拼接后去重的图片原路径list
     */
    private List<String> getFormatImageList(List<String> newList) {
        List<String> oldList = picture_view.getPictureList();
        // A LinkedHashSet keeps the order in which paths are first seen and drops repeats. Old [a,
        // b] plus new [b, c] gives [a, b, c]. The old list comes from getPictureList, which never
        // contains the add tile's placeholder entry.
        Set<String> set = new LinkedHashSet<>();
        set.addAll(oldList);
        set.addAll(newList);
        return new ArrayList<>(set);
    }


    private void clickAddPicture() {
        BottomSelectPictureModeFragment fragment = new BottomSelectPictureModeFragment();
        fragment.setOnItemClickListener(new BottomSelectPictureModeFragment.OnItemClickListener() {
            @Override
            public void clickCamera() {
                // The picker receives the pictures already chosen and the limit SELECT_PIC_MAX,
                // and its result comes back through onActivityResult.
                startActivityForResult(SSPictureUtil.selectPictureByCamera(picture_view.getPictureList(), SELECT_PIC_MAX, getCpxActivity()), PICTURE_REQUEST_CODE);
            }

            @Override
            public void clickAlbum() {
                startActivityForResult(SSPictureUtil.selectPictureByBucket(picture_view.getPictureList(), SELECT_PIC_MAX, getCpxActivity()), PICTURE_REQUEST_CODE);
            }
        });
        // Shown in the bottom sheet container that this activity enables by returning true from
        // hasBottomSheet.
        fragment.show(getSupportFragmentManager(), R.id.bottomsheet);
    }

}
