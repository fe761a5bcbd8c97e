/*
 * Tests the sketch by drawing off-screen into a buffer. Each test sets the mouse position and
 * calls draw, then checks the number of levels, the roughness, the grid of Cells in oldB, or pixel
 * brightness. The grid is 2^levels+1 points on a side, so levels 4 gives 17 and levels 5 gives 33.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import processing.core.PGraphicsJava2D;

// Needs a display (Xvfb): PApplet is an Applet. Draws off-screen into an 800x800 PGraphicsJava2D.
public class parametricLandTest {

	parametricLand sketch;
	PGraphicsJava2D pg;

	@Before
	public void start() {
		sketch = new parametricLand();
		pg = new PGraphicsJava2D();
		pg.setParent(sketch);
		pg.setPrimary(false);
		pg.setSize(800, 800);
		// Sketch drawing calls go to g, so this sends them to the test buffer.
		sketch.g = pg;
		sketch.setup();
		// The buffer must be open for drawing before any draw call and any later pixel read.
		pg.beginDraw();
	}

	void moveAndDraw(int x, int y) {
		sketch.mouseX = x;
		sketch.mouseY = y;
		sketch.draw();
	}

	float brightnessAt(int x, int y) {
		// Pixels must be loaded before get returns the current drawing.
		pg.loadPixels();
		return pg.brightness(pg.get(x, y));
	}

	@Test
	public void setupGivesAnEightHundredSquareSketchAndFirstDrawDrawsAGrid() {
		assertEquals(800, sketch.width);
		assertEquals(800, sketch.height);
		moveAndDraw(799, 799);
		assertEquals(8, sketch.levels);
		assertEquals(257, sketch.oldB.length);
		assertEquals(257, sketch.oldB[256].length);
	}

	@Test
	public void mouseXZeroDrawsOnlyTheOuterSquare() {
		moveAndDraw(0, 0);
		assertEquals(0, sketch.levels);
		assertEquals(2, sketch.oldB.length);
		assertEquals(0, brightnessAt(100, 400), 0);
		assertEquals(0, brightnessAt(400, 700), 0);
		assertEquals(255, brightnessAt(400, 400), 0);
	}

	@Test
	public void mouseSetsLevelsAndRoughnessAndEachPointStaysInItsRange() {
		moveAndDraw(400, 400);
		assertEquals(4, sketch.levels);
		assertEquals(0.1f, sketch.scaleRange, 0);
		parametricLand.Cell[][] b = sketch.oldB;
		assertEquals(17, b.length);
		int[][] corners = { { 0, 0, 100, 100 }, { 0, 16, 100, 700 }, { 16, 0, 700, 100 }, { 16, 16, 700, 700 } };
		for (int[] c : corners) {
			assertEquals(c[2], b[c[0]][c[1]].x, 0);
			assertEquals(c[3], b[c[0]][c[1]].y, 0);
		}
		// at step s, a point with an odd multiple of s in i or j was placed between the points s away
		for (int s = 8; s >= 1; s /= 2) {
			for (int i = 0; i < 17; i += s) {
				for (int j = 0; j < 17; j += s) {
					// di is s only when i/s is odd. For example, s=4 and i=12 gives 3, so the
					// point lies halfway between rows 8 and 16.
					int di = i / s % 2 * s, dj = j / s % 2 * s;
					if (di == 0 && dj == 0)
						continue;
					parametricLand.Cell p = b[i - di][j - dj], q = b[i + di][j + dj];
					// A point offset in both i and j is checked against the diagonal pair, with a
					// range scaled by 0.7.
					float range = sketch.dist(p.x, p.y, q.x, q.y) * 0.1f * (di > 0 && dj > 0 ? 0.7f : 1);
					assertEquals((p.x + q.x) / 2, b[i][j].x, range + 1e-3f);
					assertEquals((p.y + q.y) / 2, b[i][j].y, range + 1e-3f);
				}
			}
		}
	}

	@Test
	public void gridIsRebuiltOnlyWhenAParameterChanges() {
		moveAndDraw(400, 400);
		parametricLand.Cell[][] grid = sketch.oldB;
		moveAndDraw(410, 403);
		// The same array object shows the grid was kept, not rebuilt.
		assertSame(grid, sketch.oldB);
		moveAndDraw(500, 400);
		assertNotSame(grid, sketch.oldB);
		assertEquals(33, sketch.oldB.length);
	}
}
