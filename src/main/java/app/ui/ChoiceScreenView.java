/*
 * Choice list that opens a detail screen: each row's tag holds its choice index, and a click
 * pushes the detail screen, copies the row's title to it and fills its description for choice 0 or
 * 1.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import res.AdState;
import res.Layouts;
import res.StringIds;
import util.Logger;

public class ChoiceScreenView extends BaseScreenView {

    public ChoiceScreenView(Context context) {
        super(context);
        initLayout();
    }

    public boolean onButtonClick(View view) {
        try {
            // A missing tag or a non-Integer tag throws here, which the catch below logs before
            // returning false.
            int choice = ((Integer) view.getTag()).intValue();
            if (choice >= 0) {
                BaseScreenView basescreenview = (BaseScreenView) callback.pushViewById(AdState.detailScreen);
                if (basescreenview != null) {
                    String title = ((TextView) view.findViewById(AdState.title)).getText().toString();
                    basescreenview.setTitleText(title);
                    TextView textview = basescreenview.findViewById(AdState.description);
                    if (textview != null) {
                        // Tag 1 shows secondChoiceDescription; any index above 1 leaves the
                        // description as it was but still returns true.
                        switch (choice) {
                            case 0:
                                textview.setText(context.getString(StringIds.firstChoiceDescription));
                                break;

                            case 1:
                                textview.setText(context.getString(StringIds.secondChoiceDescription));
                                break;
                        }
                    }
                    return true;
                }
            }
        } catch (Exception exception) {
            Logger.error(exception.getMessage());
        }
        return false;
    }

    public void initLayout() {
        android.view.View.inflate(context, Layouts.choiceScreen, this);
        setTitleText(StringIds.choiceScreenTitle);
    }
}
