/*
 * Implements MIDP-style 2D drawing on libGDX. Images and text go through the SpriteBatch,
 * bracketed by GdxBatch.begin and endLazy; lines, rectangles and arcs go through the ShapeRenderer
 * after GdxBatch.pause. All primitives share the current colour, the cumulative translation and an
 * optional clip rectangle. Each draw call first adds the translation, then pushes a scissor for
 * the clip if one is set, draws, and finally restores the scissor state.
 */
package javax.microedition.lcdui;

import engine.Assets;
import engine.Renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import tuat.GdxBatch;

public class Graphics {

	/**
	 * Anchor bit masks that drawString tests with bitwise AND. They are mutable statics, so
	 * reassigning one changes how every Graphics instance reads anchors.
	 */
	public static int hCenter = 1;
	public static int vCenter = 2;
	public static int left = 4;
	public static int right = 8;
	/** MIDP anchor values, as drawTextureRegion reads them. */
	public static final int HCENTER = 1, VCENTER = 2, TOP = 16, BOTTOM = 32;
	/**
	 * Draws textures and text; shapes draws lines, rectangles and arcs.
	 */
	protected SpriteBatch batch;
	protected ShapeRenderer shapes;
	/**
	 * Colour components in the 0..1 range, filled in by setColor or setColorRgb, which both force
	 * alpha to 1. Until one of them runs, all four stay at Java's default of 0.
	 */
	protected float red;
	protected float green;
	protected float blue;
	protected float alpha;
	/**
	 * Cached test that at least one translation offset is non-zero, so draws can skip adding the
	 * offsets.
	 */
	protected boolean translated;
	/**
	 * Set to true by setClip; no method shown here clears it.
	 */
	private boolean clipping;
	/**
	 * Records whether applyClip pushed a scissor, so restoreClip knows whether to pop it or to
	 * repair the GL scissor by hand.
	 */
	private boolean scissorPushed;
	/**
	 * Clip rectangle, already offset by the translation that was in effect when setClip ran.
	 */
	public int clipX;
	public int clipY;
	public int clipWidth;
	public int clipHeight;
	protected int translateX;
	protected int translateY;
	/**
	 * Decides whether the public draw calls honour the clip; drawTextureRegion takes this as its
	 * useClip argument.
	 */
	boolean autoClip = true;
	BitmapFont font;

	public Graphics(SpriteBatch batch, ShapeRenderer shapes) {
		this.batch = batch;
		this.shapes = shapes;
	}

	/**
	 * Must be paired with restoreClip. The flush first draws pending sprites so they are not cut
	 * by the new scissor. The clip is then mapped through the camera and the batch transform into
	 * a screen scissor. pushScissors returns false when that scissor has no area.
	 */
	private void applyClip() {
		GdxBatch.flush();
		Rectangle scissor = new Rectangle();
		Rectangle clipBounds = new Rectangle(clipX, clipY, clipWidth, clipHeight);
		ScissorStack.calculateScissors(Renderer.camera,
				batch.getTransformMatrix(), clipBounds, scissor);
		scissorPushed = ScissorStack.pushScissors(scissor);
		// Without this zero-size box, the outer scissor, or none at all, would still let the draw
		// through.
		if (!scissorPushed) {
			// An empty clip area: nothing is drawn until restoreClip.
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
			Gdx.gl.glScissor(0, 0, 0, 0);
		}
	}

	/**
	 * Every texture draw in this class goes through this single batch.draw between GdxBatch.begin
	 * and GdxBatch.endLazy.
	 */
	private void drawTextureQuad(Texture texture, float x, float y,
			float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation, int srcX, int srcY,
			int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
		GdxBatch.begin(batch);
		batch.draw(texture, x, y, originX, originY, width, height, scaleX,
				scaleY, rotation, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
		GdxBatch.endLazy(batch);
	}

	/**
	 * Flushes so the clipped sprites are drawn before the scissor changes. If nothing was pushed,
	 * it undoes applyClip's zero box: it re-applies the enclosing scissor, or turns the test off
	 * when the stack is empty.
	 */
	private void restoreClip() {
		batch.flush();
		if (scissorPushed) {
			ScissorStack.popScissors();
		} else {
			Rectangle outer = ScissorStack.peekScissors();
			if (outer == null) {
				Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
			} else {
				HdpiUtils.glScissor((int) outer.x, (int) outer.y, (int) outer.width, (int) outer.height);
			}
		}
	}

	/**
	 * Works in four stages: add the translation, subtract an anchor offset, turn the transform
	 * code into a rotation, scale and flips, then draw inside the optional clip. A null texture
	 * draws nothing.
	 */
	public void drawTextureRegion(Texture texture, int x_src, int y_src,
			int width, int height, int transform, int x_dest, int y_dest,
			int anchor, boolean useClip, boolean needsPixelOffset) {

		if (texture == null)
			return;

		int translate_x;
		int translate_y;
		if (translated) {
			translate_x = x_dest + translateX;
			translate_y = y_dest + translateY;
		} else {
			translate_x = x_dest;
			translate_y = y_dest;
		}

		// anchor is a combination of 1, 2, 4, 8, 16 and 32;
		// transforms 4 to 7 swap the image's width and height
		int offset_x = 0;
		int offset_y = 0;
		// Anchor 20 (16|4), and any value not listed, leaves both offsets at 0. Example: anchor 3
		// with width 40 and height 20 gives offsets 20,10, so the image is centred on the
		// destination; under transforms 4 to 7 these become 10,20.
		if (anchor != 20) {
			if (anchor == 3) {
				offset_x = width / 2;
				offset_y = height / 2;
				if (transform == 4
						|| transform == 5
						|| transform == 6
						|| transform == 7) {
					int temp = offset_x;
					offset_x = offset_y;
					offset_y = temp;
				}
			} else if (anchor == 6) {
				offset_x = 0;
				offset_y = height / 2;
				if (transform == 4
						|| transform == 5
						|| transform == 6
						|| transform == 7) {
					offset_y = width / 2;
				}
			} else if (anchor == 10) {
				offset_y = height / 2;
				if (transform == 4
						|| transform == 5
						|| transform == 6
						|| transform == 7) {
					offset_y = width / 2;
					offset_x = height;
				} else {
					offset_x = width;
				}
			} else if (anchor == 17) {
				offset_x = width / 2;
				if (transform == 4
						|| transform == 5
						|| transform == 6
						|| transform == 7) {
					offset_x = height / 2;
				}
			} else if (anchor == 33) {
				offset_x = width / 2;
				offset_y = height;
				if (transform == 4
						|| transform == 5
						|| transform == 6
						|| transform == 7) {
					offset_x = height / 2;
					offset_y = width;
				}
			} else if (anchor == 24) {
				if (transform == 4
						|| transform == 5
						|| transform == 6
						|| transform == 7) {
					offset_x = height;
				} else {
					offset_x = width;
				}
			} else if (anchor == 36) {
				offset_x = 0;
				if (transform == 4
						|| transform == 5
						|| transform == 6
						|| transform == 7) {
					offset_y = width;
				} else {
					offset_y = height;
				}
			} else if (anchor == 40) {
				offset_y = height;
				if (transform == 4
						|| transform == 5
						|| transform == 6
						|| transform == 7) {
					offset_x = height;
					offset_y = width;
				} else {
					offset_x = width;
				}
			}
		}
		int drawing_x = translate_x - offset_x;
		int drawing_y = translate_y - offset_y;
		// Every switch branch reassigns angle, scaleX and both flips, so these initial values
		// never reach the draw. scaleY stays 1 except in case 6, and the origin stays at 0,0, so
		// rotation pivots on the quad's corner.
		int angle = 90;
		float scaleX = -1;
		float scaleY = 1;
		float origin_x=0;
		float origin_y=0;
		int shift_x = 0;
		int shift_y = 0;
		boolean flipX = true;
		boolean flipY = true;
		// Any transform outside 1..7, including 0 from drawImage, falls to default and is used
		// directly as a rotation in degrees.
		switch (transform) {
		case 1:
			angle = 0;
			scaleX = 1;
			flipX = false;
			flipY = false;
			break;
		case 2:
			angle = 0;
			scaleX = 1;
			flipX = true;
			flipY = true;
			break;
		// The 180-degree turn about the corner moves the quad to negative coordinates, and the
		// shift moves it back. Example: a 16x8 region at 100,50 is placed at 116,58 and, once
		// rotated, covers 100..116 by 50..58.
		case 3:
			angle = 180;
			scaleX = 1;
			shift_x = -width;
			shift_y = -height;
			flipX = false;
			flipY = true;
			break;
		// Traced: mirroring x and then turning 90 degrees maps the quad to -height..0 by
		// -width..0. Positioning it at dest plus height,width makes it cover exactly height by
		// width from the destination.
		case 4:
			angle = 90;
			scaleX = -1;
			shift_x = -height;
			shift_y = -width;
			flipX = true;
			flipY = false;
			break;
		case 5:
			angle = 90;
			scaleX = -1;
			shift_x = -height;
			shift_y = -width;
			flipX = true;
			flipY = true;
			break;
		case 6:
			angle = 90;
			scaleX = 1;
			scaleY = -1;
			flipX = true;
			flipY = true;
			break;
		case 7:
			angle = 270;
			scaleX = -1;
			flipX = true;
			flipY = false;
			break;
		default:
			angle = transform;
			scaleX = 1;
			flipX = false;
			flipY = true;
			break;
		}
        if (clipping && useClip) {
            applyClip();
        }
        // The source rectangle matches the drawn size, so only the sign of the scale changes the
        // image. needsPixelOffset adds 0.05 to scaleY, for example 1 becomes 1.05, which is a 5%
        // vertical stretch.
        drawTextureQuad(texture, drawing_x - shift_x, drawing_y - shift_y, origin_x, origin_y, width,height, scaleX,
				scaleY + (needsPixelOffset ? 0.05f : 0), angle, x_src, y_src,width, height,flipX,flipY);

		if (clipping && useClip) {
			restoreClip();
		}
	}

	public void drawImage(Image image, int x, int y, int anchor) {
		if (image == null)
			return;
		drawTextureRegion(image.texture, 0, 0, image.getWidth(),
				image.getHeight(), 0, x, y, anchor, autoClip, false);
	}
	public void drawLine(int x1, int y1, int x2, int y2) {
		if (translated) {
			x1 += translateX;
			y1 += translateY;
			x2 += translateX;
			y2 += translateY;
		}
		if (clipping && autoClip) {
			applyClip();
		}
		// Lets begin() run without a shape type. The batch is paused first so the sprite batch and
		// the shape renderer are not drawing at the same time.
		shapes.setAutoShapeType(true);
		GdxBatch.pause();
		shapes.begin();
		shapes.setColor(red, green, blue, alpha);
		shapes.line(x1, y1, x2, y2);
		shapes.end();
		if (clipping && autoClip) {
			restoreClip();
		}
	}

	/**
	 * Builds the outline from four 1-pixel fills, each translated and clipped separately. Because
	 * the right and bottom edges sit at x+width and y+height, drawRect(0,0,10,5) covers 11 columns
	 * by 6 rows.
	 */
	public void drawRect(int x, int y, int width, int height) {
		int thickness = 1;
		fillRect(x, y, width, thickness);
		fillRect(x, y, thickness, height);
		fillRect(x + width, y, thickness, height + 1);
		fillRect(x, y + height, width + thickness, thickness);
	}

	public void drawImageRegion(Image image, int x_src, int y_src,
			int width, int height, int transform, int x_dest, int y_dest,
			int anchor) {
		if (image == null)
			return;
		drawTextureRegion(image.texture, x_src, y_src, width,
				height, transform, x_dest, y_dest, anchor, autoClip, false);
	}
	/**
	 * arcWidth and arcHeight are used as corner radii. Each quarter-corner is built from n=10
	 * segments of 9 degrees, using sines and cosines computed once per call.
	 */
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth,
			int arcHeight) {
		if (translated) {
			x += translateX;
			y += translateY;
		}
		if (clipping && autoClip)
			applyClip();
		GdxBatch.pause();
		shapes.begin(ShapeType.Line);
		shapes.setColor(red, green, blue, alpha);
		int n = 10;
		float[] sin = new float[n + 1];
		float[] cos = new float[n + 1];
		float rad;
		for (int i = 0; i <= n; i++) {
			rad = (float) (Math.PI / 2 / n * i);
			cos[i] = (float) Math.cos(rad);
			sin[i] = (float) Math.sin(rad);
		}
		float x1, x2;
		float y1, y2;
		for (int i = 0; i < n; i++) {
			// At i=0 the point is (x, y+arcHeight), and at i=n it is (x+arcWidth, y), so the
			// segments trace the top-left corner.
			x1 = x + arcWidth * (1 - cos[i]);
			y1 = y + arcHeight * (1 - sin[i]);
			x2 = x + arcWidth * (1 - cos[i + 1]);
			y2 = y + arcHeight * (1 - sin[i + 1]);
			float x3 = x + width - arcWidth * (1 - cos[i + 1]);
			float y3 = y + height - arcHeight * (1 - sin[i + 1]);
			float x4 = x + width - arcWidth * (1 - cos[i]);
			float y4 = y + height - arcHeight * (1 - sin[i]);

			// The x4/x3 and y4/y3 coordinates mirror that segment horizontally and vertically,
			// which draws all four corners in a single pass.
			shapes.line(x1, y1, x2, y2);
			shapes.line(x4, y1, x3, y2);
			shapes.line(x1, y4, x2, y3);
			shapes.line(x4, y4, x3, y3);
		}
		// The straight edges join the arc ends, inset by arcWidth and arcHeight.
		shapes.line(x + arcWidth, y, x + width - arcWidth, y);
		shapes.line(x + arcWidth, y + height, x + width - arcWidth, y + height);
		shapes.line(x, y + arcHeight, x, y + height - arcHeight);
		shapes.line(x + width, y + arcHeight, x + width, y + height - arcHeight);
		shapes.end();
		if (clipping && autoClip)
			restoreClip();
	}
	public void drawString(String text, int x, int y, int anchor) {
		
		if (translated) {
			x += translateX;
			y += translateY;
		}
		if (clipping && autoClip) {
			applyClip();
		}

		// The font (the platform's default.fnt) is loaded lazily on the first string draw and kept
		// for this Graphics.
		if (font == null) {
			font = Assets.loadBitmapFont("default.fnt");
			font.getData().setScale(.9f);
		}
		font.setColor(red, green, blue, alpha);
        GlyphLayout layout = new GlyphLayout(font, text);
        float width= layout.width;
        float height=layout.height;
        // Horizontal centring takes priority over right, and vertical over BOTTOM. Example: text
        // 50 wide with anchor 17 at x=100 starts at x=75. Without these bits, x,y is the text
        // box's corner.
        if ((anchor & hCenter)==hCenter){
        	x= (int) (x-(width/2));
        	} else
            if ((anchor & Graphics.right)==right){
        			x= (int) (x-(width));
            }
        if ((anchor & vCenter)==vCenter){
        	y= (int) (y-(height/2));
        	} else
            if ((anchor & BOTTOM)==BOTTOM){
        			y= (int) (y-(height));
            }
		
		// text is drawn mirrored vertically around its middle line
		GdxBatch.begin(batch);
		// Mirrors around the text's middle line. Text drawn from y+height still covers
		// y..y+height, but with its glyphs turned upside down.
		batch.setTransformMatrix(batch.getTransformMatrix().idt() // IDentity Transform
				 .translate(x, y + height / 2, 0) 
				 .scale(1, -1, 1) 
				 .translate(-x, -(y + height / 2), 0) 
				  );
		font.draw(batch, text, x, y + height);
		// Resets the matrix to identity rather than to its earlier value, so later batch draws
		// always start from identity.
		batch.setTransformMatrix(batch.getTransformMatrix().idt()); 
		GdxBatch.endLazy(batch);

		if (clipping && autoClip) {
			restoreClip();
		}
	}


	/**
	 * Fans 20 triangles out from the centre of the bounding box. Subtracting the sine makes
	 * positive angles sweep towards smaller y. Example: start 0 with arc 90 runs from (cX+xRadius,
	 * cY) to (cX, cY-yRadius); a negative arcAngle sweeps the other way.
	 */
	public void fillArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		if (translated) {
			x += translateX;
			y += translateY;
		}
		if (clipping && autoClip)
			applyClip();
		GdxBatch.pause();
		shapes.begin(ShapeType.Filled);
		shapes.setColor(red, green, blue, alpha);
		float xRadius = width / 2f;
		float yRadius = height / 2f;
		int segments = 20;
		float cX = x + xRadius;
		float cY = y + yRadius;
		float start = (float) Math.toRadians(startAngle);
		float angle = (float) Math.toRadians(arcAngle);
		for (int i = 0; i < segments; i++) {
			float angle1 = start + i * angle / segments;
			float angle2 = start + (i + 1) * angle / segments;
			float x1 = (float) (cX + Math.cos(angle1) * xRadius);
			float y1 = (float) (cY - Math.sin(angle1) * yRadius);
			float x2 = (float) (cX + Math.cos(angle2) * xRadius);
			float y2 = (float) (cY - Math.sin(angle2) * yRadius);
			shapes.triangle(cX, cY, x1, y1, x2, y2);
		}
		shapes.end();
		if (clipping && autoClip)
			restoreClip();
	}

	public void fillRect(int x, int y, int width, int height) {
		if (translated) {
			x += translateX;
			y += translateY;
		}
		if (clipping && autoClip)
			applyClip();
		GdxBatch.pause();
		shapes.begin(ShapeType.Filled);
		shapes.setColor(red, green, blue, alpha);
		shapes.rect(x, y, width, height);
		shapes.end();
		if (clipping && autoClip)
			restoreClip();
	}

	public void fillRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {
		if (translated) {
			x += translateX;
			y += translateY;
		}
		if (clipping && autoClip)
			applyClip();
		GdxBatch.pause();
		shapes.begin(ShapeType.Filled);
		shapes.setColor(red, green, blue, alpha);

		// Two overlapping rectangles form a cross, and quarter circles fill its corners. The arcs
		// use arcWidth as their radius, so arcHeight only affects the cross.
		shapes.rect(x + arcWidth, y, width - 2 * arcWidth, height);
		shapes.rect(x, y + arcHeight, width, height - 2 * arcHeight);
		shapes.arc(x + arcWidth, y + arcHeight, arcWidth, 180, 90);
		shapes.arc(x + width - arcWidth, y + arcHeight, arcWidth, 270, 90);
		shapes.arc(x + arcWidth, y + height - arcHeight, arcWidth, 90, 90);
		shapes.arc(x + width - arcWidth, y + height - arcHeight, arcWidth, 0,
				90);
		shapes.end();
		if (clipping && autoClip)
			restoreClip();
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getTranslateX() {
		return translateX;
	}

	public int getTranslateY() {
		return translateY;
	}

	/**
	 * Non-positive sizes become 1, so setClip(5,5,0,-3) gives a 1x1 clip.
	 */
	public void setClip(int x, int y, int width, int height) {
		if (width <= 0) {
			width = 1;
		}
		if (height <= 0) {
			height = 1;
		}
		// The clip is stored in translated coordinates; later translate calls do not move an
		// existing clip.
		if (translated) {
			x += translateX;
			y += translateY;
		}
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
		clipping = true;
	}

	/**
	 * Unpacks 0xRRGGBB and ignores the top byte. Example: 0xFF8000 gives 1.0, about 0.502 and 0,
	 * with alpha 1.
	 */
	public void setColor(int color) {
		int red = (color >> 16) & 255;
		int green = (color >> 8) & 255;
		int blue = color & 255;
		this.red = (float) red / 255;
		this.green = (float) green / 255;
		this.blue = (float) blue / 255;
		this.alpha = 1;
	}

	// MIDP names of setColorRgb and drawImageRegion, as the MIDlets call them.
	public void setColor(int red, int green, int blue) { setColorRgb(red, green, blue); }
	public void drawRegion(Image image, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) { drawImageRegion(image, x_src, y_src, width, height, transform, x_dest, y_dest, anchor); }

	/**
	 * Components are divided by 255 without clamping, so values outside 0..255 give floats outside
	 * 0..1.
	 */
	public void setColorRgb(int red, int green, int blue) {
		this.red = (float) red / 255;
		this.green = (float) green / 255;
		this.blue = (float) blue / 255;
		this.alpha = 1;
	}

	/**
	 * Offsets accumulate across calls. translated is recomputed, so returning to 0,0 lets draws
	 * skip the addition again.
	 */
	public void translate(int x, int y) {
		translateX += x;
		translateY += y;
		translated = translateX != 0 || translateY != 0;
	}
}
