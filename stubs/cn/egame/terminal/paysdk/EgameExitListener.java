/* Stand-in for the channel's billing SDK: what the exit dialog answers. */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void cancel();

	void exit();
}
