/*
 * Draws a randomly roughened grid: mouse X picks how many subdivision passes to run and mouse Y
 * picks how far new points may stray. Each draw call turns the mouse position into these two
 * controls and rebuilds the grid only when one of them changed. A rebuild starts from a square of
 * four corners, runs the midpoint subdivision passes from oldB into newB, then draws the result as
 * grid lines.
 */
import processing.core.PApplet;

public class parametricLand extends PApplet {

	Cell[][] oldB; 	//during building node recursively, I have to record last connection to build next connection.
	Cell[][] newB; 
	int levels;
	int old_levels;
	float scaleRange;
	float old_scaleRange;  //the terrain's rough grade used for the last drawing
	float xb;
	float yb;

	@Override
	public void setup() {
		size(800, 800);
		levels = 8;// controlling the grade

		scaleRange = 0.12f;

		old_levels = levels;
		old_scaleRange = scaleRange;

	}

	@Override
	public void draw() {
		xb = mouseX;
		yb = mouseY;
		// Maps the left edge to 0 passes and the right edge to 8; x=400 on an 800-wide window
		// gives round(4.0)=4.
		levels = round(xb/ width* 8);
		// The int division runs before the float step, so mouseY=400 gives 4000/40=100, then 0.1
		// below; the scale moves in steps of 0.001.
		scaleRange =(mouseY*10)/40;
		scaleRange/=1000f;
		 println(xb + ":" + levels + " " + yb + ":" + scaleRange);
		// A still mouse keeps the same random terrain, since nothing is redrawn until a control
		// changes.
		if (!(old_levels == levels && old_scaleRange == scaleRange)) {
			background(255);
			int level = 0;

			int np = 2;

			oldB = new Cell[np][np];
			oldB[0][0] = new Cell(100, 100);
			oldB[0][1] = new Cell(100, 700);
			oldB[1][0] = new Cell(700, 100);
			oldB[1][1] = new Cell(700, 700);

			// each level doubles the grid resolution and randomly displaces the new midpoints
			while (level < levels) {
				// Grid side runs 2, 3, 5, 9, and so on; after L passes it is 2^L+1, so 257 at 8
				// passes.
				np = 2 * np - 1;
				newB = new Cell[np][np];
				for (int i = 0; i < np; i++) {
					for (int j = 0; j < np; j++) {
						// Even indices copy earlier points unchanged, so vertices from earlier
						// passes stay put.
						if (i % 2 == 0 && j % 2 == 0) {
							int m = i / 2;
							int n = j / 2;
							newB[i][j] = new Cell(oldB[m][n].x, oldB[m][n].y);
						} else if (i % 2 == 0 && j % 2 == 1) {
							int m = (i) / 2;
							int n = (j - 1) / 2;
							float px = (oldB[m][n].x + oldB[m][n + 1].x) / 2;
							float py = (oldB[m][n].y + oldB[m][n + 1].y) / 2;
							float range = sqrt(sq(oldB[m][n].x
									- oldB[m][n + 1].x)
									+ sq(oldB[m][n].y - oldB[m][n + 1].y))
									* scaleRange;
							float dx = random(-range, range);
							float dy = random(-range, range);
							newB[i][j] = new Cell(px + dx, py + dy);
						} else if (i % 2 == 1 && j % 2 == 0) {
							int m = (i - 1) / 2;
							int n = (j) / 2;
							float px = (oldB[m][n].x + oldB[m + 1][n].x) / 2;
							float py = (oldB[m][n].y + oldB[m + 1][n].y) / 2;
							float range = sqrt(sq(oldB[m][n].x
									- oldB[m + 1][n].x)
									+ sq(oldB[m][n].y - oldB[m + 1][n].y))
									* scaleRange;
							float dx = random(-range, range);
							float dy = random(-range, range);
							newB[i][j] = new Cell(px + dx, py + dy);
						} else if (i % 2 == 1 && j % 2 == 1) {
							int m = (i - 1) / 2;
							int n = (j - 1) / 2;
							float px = (oldB[m][n].x + oldB[m + 1][n + 1].x) / 2;
							float py = (oldB[m][n].y + oldB[m + 1][n + 1].y) / 2;
							float range = sqrt(sq(oldB[m][n].x
									- oldB[m + 1][n + 1].x)
									+ sq(oldB[m][n].y - oldB[m + 1][n + 1].y))
									* scaleRange * 0.7f;
							float dx = random(-range, range);
							float dy = random(-range, range);
							newB[i][j] = new Cell(px + dx, py + dy);
						}
					}
				}
				level++;
				// The next pass subdivides this result.
				oldB = newB;

				println(level);

			}
			println("draw init");
			for (int i = 0; i < np; i++) {
				for (int j = 0; j < np; j++) {
					// Each vertex links to its right and down neighbours, the last row and column
					// only along the border, so each edge is drawn once.
					if (i < np - 1 && j < np - 1) {
						line(oldB[i][j].x, oldB[i][j].y, oldB[i][j + 1].x,
								oldB[i][j + 1].y);
						line(oldB[i][j].x, oldB[i][j].y, oldB[i + 1][j].x,
								oldB[i + 1][j].y);

					} else if (i == np - 1 && j < np - 1) {
						line(oldB[i][j].x, oldB[i][j].y, oldB[i][j + 1].x,
								oldB[i][j + 1].y);
					} else if (i < np - 1 && j == np - 1) {
						line(oldB[i][j].x, oldB[i][j].y, oldB[i + 1][j].x,
								oldB[i + 1][j].y);
					}

				}
			}
			// Saves the controls so later frames skip the rebuild.
			old_levels = levels;
			old_scaleRange = scaleRange;
			println("call");
		}
	}

	class Cell {
		float x;
		float y;

		Cell(float x, float y) {
			this.x = x;
			this.y = y;
		}

	}

	
	static public void main(String[] args) {
		PApplet.main(new String[] { "--bgcolor=#F0F0F0", "parametricLand" });
	}
}
