/*
 * Title bar that inflates its own layout, colours itself from a theme code and adds ShadowButton
 * children that forward clicks. The buttons stack from the right edge, and the title shrinks to
 * the width left over. The constructor's call to initPaints inflates the layout and then applies
 * the stored theme mode. Every other method finds children by id, so each relies on that inflation
 * having happened. The theme and dark fields left by setTheme decide which drawable and text
 * colour later buttons get, so buttons added before a theme change keep their earlier look.
 * buttonCount links addButton's placement to clearButtons, which resets it.
 */
package com.soltavan.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.ui.BaseScreenView;

import res.AdState;
import res.ColorIds;
import res.DimenIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;

import shape.ShapeType;

import util.Logger;

public class TitleBar extends BaseScreenView {
	/**
	 * Only setTheme sets this, and only theme 2 makes it true. It picks the text colour for the
	 * title, buttons and edit field.
	 */
	boolean dark;
	private boolean hasRoundBoard;
	private int roundBoardColor;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		hasRoundBoard = false;
		initPaints();
	}

	int theme = 0;
	int buttonCount = 0;

	public String getTitleText() {
		TitleTextView titleView = findViewById(AdState.titleTextId);
		// Returns null when the layout has no title child.
		return titleView != null ? titleView.getText() : null;
	}

	@Override
	public void setTitleText(int resId) {
		TitleTextView titleView = findViewById(AdState.titleTextId);
		if (titleView != null) {
			titleView.setText(resId);
		}
	}

	@Override
	public void setTitleText(String title) {
		TitleTextView titleView = findViewById(AdState.titleTextId);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	@Override
	public void initPaints() {
		super.initPaints();
		// Inflation must come before setTheme, which looks up the bar, title and divider children
		// by id.
		View.inflate(context, LayoutIds.titleBarLayout, this);
		setTheme(prefs.getThemeMode());
	}

	@Override
	public void onDraw(Canvas canvas) {
		// With the board enabled, the whole view is filled with the board colour. A rectangle
		// inset by Logger.dp(5) and rounded by Logger.dp(10) is then drawn in the background
		// colour, leaving a board-coloured frame around a rounded panel.
		if (hasRoundBoard) {
			bgPaint.setColor(roundBoardColor);
			RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
			canvas.drawRect(rect, bgPaint);
			float outerPadding = Logger.dp(5.0F);
			float radius = Logger.dp(10.0F);
			rect.inset(outerPadding, outerPadding);
			// This cast requires the background to be a ColorDrawable whenever the board is
			// enabled.
			ColorDrawable cd = (ColorDrawable) getBackground();
			bgPaint.setColor(cd.getColor());
			canvas.drawRoundRect(rect, radius, radius, bgPaint);
		}
	}

	// White (-1) disables the rounded border
	public void setRoundBoard(int color) {
		roundBoardColor = color;
		// Nothing is invalidated here, so the change shows at the next redraw.
		hasRoundBoard = color != Color.WHITE;
	}

	public void setTheme(int theme) {
		this.theme = theme;
		RelativeLayout bar = findViewById(AdState.titleBarLayoutId);
		TitleTextView titleView = findViewById(AdState.titleTextId);
		View divider = findViewById(AdState.dividerId);
		// Themes 1 and 3 clear dark and theme 2 sets it. Any other value leaves the background,
		// divider and dark flag as they were, but the title is still recoloured below.
		if (this.theme == 1) {
			bar.setBackgroundColor(getColorRes(ColorIds.themeLightBar));
			divider.setBackgroundResource(DrawableIds.navBarLightBg);
			dark = false;
		} else if (this.theme == 2) {
			bar.setBackgroundColor(getColorRes(ColorIds.themeAccent));
			divider.setBackgroundResource(DrawableIds.dividerDark);
			dark = true;
		} else if (this.theme == 3) {
			bar.setBackgroundColor(getColorRes(ColorIds.themeDarkBar));
			divider.setBackgroundResource(DrawableIds.dividerDark);
			dark = false;
		}
		if (dark) {
			titleView.setTextColor(getColorRes(ColorIds.textDark));
		} else {
			titleView.setTextColor(getColorRes(ColorIds.textLight));
		}
	}

	// Values 0-4 select the built-in buttons; other values are view ids
	public void addButton(int buttonId) {
		RelativeLayout bar = findViewById(AdState.titleBarLayoutId);
		ShadowButton button = new ShadowButton(this.context);
		if (buttonId == 0) {
			// Theme 1 selects the dark-variant icons and every other theme selects the light ones.
			int r = theme == 1 ? DrawableIds.backButtonDark : DrawableIds.backButtonLight;
			button.setBackgroundResource(r);
			button.setId(AdState.buttonBackId);
			button.shape = ShapeType.TRANSPARENT.getValue();
		} else if (buttonId == 1) {
			int r = theme == 1 ? DrawableIds.buttonMenuDark : DrawableIds.buttonMenuLight;
			button.setBackgroundResource(r);
			button.setId(AdState.buttonMenuId);
			button.shape = ShapeType.TRANSPARENT.getValue();
		} else if (buttonId == 2) {
			int r = theme == 1 ? DrawableIds.buttonEditDark : DrawableIds.buttonEditLight;
			button.setBackgroundResource(r);
			button.setId(AdState.buttonEditId);
		} else if (buttonId == 3) {
			int r = theme == 1 ? DrawableIds.buttonSearchDark : DrawableIds.buttonSearchLight;
			button.setBackgroundResource(r);
			button.setId(AdState.buttonSearchId);
		} else if (buttonId == 4) {
			button.setId(AdState.buttonShareId);
			button.shape = ShapeType.TRANSPARENT.getValue();
			button.setText(getStringRes(StringIds.shareText));
		} else if (buttonId == AdState.buttonSortId) {
			button.setId(AdState.buttonSortId);
			button.shape = ShapeType.TRANSPARENT.getValue();
			button.setText(getStringRes(StringIds.sortText));
		} else if (buttonId == AdState.buttonFilterId) {
			button.setId(AdState.buttonFilterId);
			button.shape = ShapeType.TRANSPARENT.getValue();
			button.setText(getStringRes(StringIds.filterText));
		} else if (buttonId == AdState.buttonDeleteId) {
			button.setId(AdState.buttonDeleteId);
			button.shape = ShapeType.TRANSPARENT.getValue();
			button.setText(getStringRes(StringIds.deleteText));
		} else if (buttonId == AdState.buttonLockId) {
			int r = theme == 1 ? DrawableIds.lockButtonDark : DrawableIds.lockButtonLight;
			button.setBackgroundResource(r);
			button.setId(AdState.buttonLockId);
			button.shape = ShapeType.TRANSPARENT.getValue();
		} else if (buttonId == AdState.buttonPinId) {
			int r = theme == 1 ? DrawableIds.pinButton : DrawableIds.pinButton;
			button.setBackgroundResource(r);
			button.setId(AdState.buttonPinId);
			button.shape = ShapeType.TRANSPARENT.getValue();
		} else if (buttonId == AdState.buttonCopyId) {
			int r = theme == 1 ? DrawableIds.copyButton : DrawableIds.copyButton;
			button.setBackgroundResource(r);
			button.setId(AdState.buttonCopyId);
			button.shape = ShapeType.TRANSPARENT.getValue();
		} else if (buttonId == AdState.buttonPrintId) {
			button.setId(AdState.buttonPrintId);
			button.shape = ShapeType.TRANSPARENT.getValue();
			button.setText(getStringRes(StringIds.printText));
		} else if (buttonId == AdState.buttonLinkId) {
			button.setId(AdState.buttonLinkId);
			// The link, undo and tag buttons choose their icon from the dark flag (true only under
			// theme 2), not from theme 1 as the built-in buttons do.
			int rid = dark ? DrawableIds.linkButtonDark : DrawableIds.linkButtonLight;
			button.setBackgroundResource(rid);
			button.shape = ShapeType.TRANSPARENT.getValue();
		} else if (buttonId == AdState.buttonMenuId) {
			button.setId(AdState.buttonMenuId);
			button.shape = ShapeType.TRANSPARENT.getValue();
			button.setText(getStringRes(StringIds.starText));
		} else if (buttonId == AdState.buttonUndoId) {
			button.setId(AdState.buttonUndoId);
			int rid = dark ? DrawableIds.undoButtonDark : DrawableIds.undoButtonLight;
			button.setBackgroundResource(rid);
			button.shape = ShapeType.TRANSPARENT.getValue();
		} else if (buttonId == AdState.buttonTagId) {
			button.setId(AdState.buttonTagId);
			int rid = dark ? DrawableIds.tagButtonDark : DrawableIds.tagButtonLight;
			button.setBackgroundResource(rid);
			button.shape = ShapeType.TRANSPARENT.getValue();
		} else if (buttonId == AdState.buttonFilterId2) {
			button.setId(AdState.buttonFilterId2);
			button.setBackgroundResource(DrawableIds.moreButton);
			button.shape = ShapeType.TRANSPARENT.getValue();
		}
		// A buttonId that matches no branch still falls through here, so a plain rectangle button
		// with no id or text is added and counted.
		if (dark) {
			button.setTextColor(getColorRes(ColorIds.textDark));
		} else {
			button.setTextColor(getColorRes(ColorIds.textLight));
		}
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every button reports to the same callback, and the view's id tells which button
				// was pressed.
				callback.onButtonClick(view);
			}
		});
		// Buttons stack leftwards from the right edge; the title shrinks to fit
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getDimensionRes(DimenIds.buttonWidth), (int) getDimensionRes(DimenIds.buttonHeight));
		float marginRight = getDimensionRes(DimenIds.buttonMarginStart);
		float spacing = getDimensionRes(DimenIds.buttonSpacing);
		// Button k gets right margin k*(width+spacing)+marginRight. With width 48, spacing 8 and
		// marginRight 16, the first button gets 16 and the second gets 72.
		float margin = buttonCount * (getDimensionRes(DimenIds.buttonWidth) + spacing) + marginRight;
		params.rightMargin = (int) margin;
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		bar.addView(button, params);
		// The count is raised after placement, so the first button sits at offset 0 and the title
		// width below already includes the new button.
		buttonCount++;
		// Example: screen 1080, two buttons of 48 plus spacing 8 give 112; subtracting marginRight
		// 16 and insets 16 and 16 gives 920.
		float titleWidth = prefs.screenWidth - (buttonCount * (getDimensionRes(DimenIds.buttonWidth) + spacing)) - marginRight - getDimensionRes(DimenIds.titleEndInset) - getDimensionRes(DimenIds.titleStartInset);
		TitleTextView titleView = findViewById(AdState.titleTextId);
		titleView.setWidth((int) titleWidth);
	}

	public void applyBoardBackground() {
		View divider = findViewById(AdState.dividerId);
		if (divider != null) {
			// Renaming the divider means later lookups by dividerId no longer find it, so a second
			// call does nothing.
			divider.setId(AdState.dividerAltId);
			if (theme == 1) {
				divider.setBackgroundResource(DrawableIds.dividerAltLight);
			} else {
				divider.setBackground(context.getDrawable(DrawableIds.dividerAltDark));
			}
		}
	}

	public void clearButtons() {
		RelativeLayout bar = findViewById(AdState.titleBarLayoutId);
		// The loop runs backwards so that removing a child does not shift the indices still to be
		// visited.
		for (int i = bar.getChildCount() - 1; i >= 0; i--) {
			View child = bar.getChildAt(i);
			// Only ShadowButton children are removed, and any of them that carries a divider id is
			// kept.
			if (child instanceof ShadowButton) {
				if (child.getId() != AdState.dividerId && child.getId() != AdState.dividerAltId) {
					bar.removeView(child);
				}
			}
		}
		// The next addButton starts again at the right edge. The title width set earlier is not
		// restored.
		buttonCount = 0;
	}

	public void setEditMode(boolean on) {
		View title = findViewById(AdState.titleTextId);
		EditText edit = findViewById(AdState.editTextId);
		// INVISIBLE keeps each view's space, so the bar layout does not shift when switching
		// modes.
		title.setVisibility(on ? View.INVISIBLE : View.VISIBLE);
		edit.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
		if (dark) {
			edit.setTextColor(Color.WHITE);
			edit.setHintTextColor(getColorRes(ColorIds.hintColor));
		} else {
			edit.setTextColor(Color.BLACK);
		}
	}
}
