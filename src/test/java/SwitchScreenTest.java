import com.a.a.bi.c;
import com.a.a.bi.j;
import com.a.a.bi.o;
import org.junit.Test;

import static org.junit.Assert.assertSame;

public class SwitchScreenTest {
    @Test
    public void setSceneShowsTheScreen() throws Exception {
        Game game = new Game();
        c other = new c() {
            @Override
            protected void paint(o g) {
            }
        };
        ((GameStart) game.midlet).setScene(other);
        assertSame(other, j.a(game.midlet).getCurrent());
        ((GameStart) game.midlet).setScene(game.screen);
        assertSame(game.screen, j.a(game.midlet).getCurrent());
    }
}
