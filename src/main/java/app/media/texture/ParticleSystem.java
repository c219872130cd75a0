/*
 * Moves particles along random cubic Bezier curves. updateParticles gives each particle a frame
 * count and curve points on its first frame, advances it by the settings' step, sets its bounds on
 * the curve, and shrinks its size and life. It removes particles whose size or life falls to zero,
 * including those whose frames run out. The constructor builds a blurred fill Paint once, and one
 * Random serves all helpers.
 */
package app.media.texture;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
	public Paint paint;
	public Random random = new Random();


	public ParticleSystem() {
		initPaint();
	}

	/**
	 * 粒子效果渐变消逝
	 * @param particles 粒子集合
	 * @param settings 粒子设置
	 */
	public void updateParticles(List<Particle> particles, ParticleSettings settings) {
		if (settings == null) {
			return;
		}
		final Iterator<Particle> it = particles.iterator();
		while (it.hasNext()) {
			final Particle particle = it.next();
			//生成粒子动画的帧数
			if (particle.totalFrames == 0f) {
				// randomInt divides its max by 4 again unless nextInt(15) gives 0, so duration 160
				// gives 1 to 10 frames. Keep duration at least 16 so the bound stays positive.
				particle.totalFrames = randomInt(settings.duration / 4, random.nextInt(15)) + 1;
			}
			if (particle.frame == 0f) {
				// Must be positive, since nextInt rejects a bound of zero or less.
				final int maxDuration = (int) (settings.duration / settings.speed.get());
				particle.start = new Point((int) particle.x, (int) particle.y);
				particle.end = randomOffsetPoint(particle.start.x, particle.start.y, (int) particle.totalFrames);
				particle.control1 = randomOffsetPoint(particle.start.x, particle.start.y, random.nextInt(maxDuration));
				particle.control2 = randomOffsetPoint(particle.end.x, particle.end.y, random.nextInt(maxDuration));
			}
			particle.frame += settings.step.get();
			// Time is frame over totalFrames and can pass 1 on the last step, before the reset
			// below.
			final Point pt = bezierPoint(particle.frame / particle.totalFrames, particle.start, particle.control1, particle.control2, particle.end);
			if (particle.frame <= particle.totalFrames) {
				float shrink = settings.shrink.get();
				particle.size -= shrink;
				particle.life -= shrink;
			} else if (particle.frame >= particle.totalFrames) {
				particle.frame = 0f;
				particle.totalFrames = 0f;
				particle.size = 0f;
				particle.life = 0f;
			}

			//边界位置坐标更改
			particle.bounds.left = pt.x;
			particle.bounds.top = pt.y;
			particle.bounds.right = pt.x + (int) particle.size;
			particle.bounds.bottom = pt.y + (int) particle.size;

			if (particle.size <= 0f || particle.life <= 0f) {
				it.remove();
			}
		}
	}

	public Paint getPaint() {
		return paint;
	}

	/**
	 * 随机产生一个坐标
	 */
	public final Point randomOffsetPoint(int x, int y, int side) {
		if (side <= 0) {
			side = 1;
		}
		final int ox = random.nextInt(side);
		// Picks oy so the offset lies near a circle of radius side; side 5 with ox 3 gives oy 4.
		final int oy = (int) Math.sqrt((side * side) - (ox * ox));
		return new Point(x + randomSign(ox), y + randomSign(oy));
	}

	/**
	 * 贝塞尔曲线计算坐标
	 * @param time 时间
	 * @param start 粒子动画开始坐标
	 * @param control1 粒子动画控制点1
	 * @param control2 粒子动画控制点2
	 * @param end 粒子动画结束坐标
	 * @return 粒子动画运行坐标
	 */
	public final Point bezierPoint(float time, Point start, Point control1, Point control2, Point end) {
		final float b = 1.0f - time;
		final float c = time * time;
		final float d = b * b;
		final float e = d * b;
		final float f = c * time;
		final Point p = new Point((int) (start.x * e), (int) (start.y * e));
		// Each += truncates the running sum to int, so rounding builds up across the four weighted
		// terms.
		p.x += d * 3.0F * time * control1.x;
		p.y += d * 3.0F * time * control1.y;
		p.x += b * 3.0F * c * control2.x;
		p.y += b * 3.0F * c * control2.y;
		p.x += f * end.x;
		p.y += f * end.y;
		return p;
	}

	/**
	 * 画笔初始化
	 */
	public final void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setMaskFilter(new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.SOLID));
	}

	public final int randomInt(int max, int min) {
		// When min is nonzero the bound is max/4, otherwise max itself.
		return random.nextInt(min != 0 ? max / 4 : max);
	}

	public final int randomSign(int val) {
		return (random.nextBoolean() ? val : 0 - val);
	}

}
