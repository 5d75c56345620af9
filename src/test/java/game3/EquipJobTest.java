package game3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** Equipment: the data download's equipment record, the equipment owned (101) opening the screen, use and close. */
public class EquipJobTest {
    @BeforeClass
    public static void setUp() throws Exception {
        TestAssets.start();
        GameCanvas.dialog = new Dialog();
        GameCanvas.optionList = new OptionList();
        GameCanvas.createScreens();
        ServerMessages.getInstance().setConnection(message -> { });
        // the equipment record: one group (character 0), five parts with templates 1 and 2
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(record);
        out.writeByte(1);
        out.writeByte(0); out.writeShort(200); out.writeByte(5);
        for (int part = 0; part < 5; part++) {
            out.writeByte(part); out.writeByte(2);
            for (int template = 1; template <= 2; template++) {
                out.writeShort(template);
                if (part == 0) {
                    out.writeByte(0);
                }
                out.writeShort(0); out.writeByte(template == 1 ? 0 : 20);
                out.write(new byte[58]);
            }
        }
        byte[] icon = TestAssets.png(16, 16, 0xff2080ff);
        out.writeShort(icon.length); out.write(icon);
        out.write(new byte[20]);
        GameCanvas.loadRecord(record.toByteArray(), (byte) 1);
        TerrainMidlet.myInfo.level = 1;
        TerrainMidlet.myInfo.equipIds[0] = new long[] {1, 1, -1, -1, -1};
        GameMenuScreen.instance = new GameMenuScreen();
        GameMenuScreen.instance.onShow();
    }

    /** The equipment owned (101): the first count of items 1001, 1003 and 1004, then the worn ids, worn first. */
    private static void receiveOwned(int count, int worn) throws Exception {
        ByteArrayOutputStream owned = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(owned);
        out.writeByte(count);
        item(out, 1001, 0, 1, 30);
        item(out, 1003, 2, 1, 30);
        if (count == 3) {
            item(out, 1004, 3, 2, 30);
        }
        for (int part : new int[] {worn, 0, 0, 0, 0}) {
            out.writeInt(part);
        }
        MessageHandler.getInstance().dispatch((byte) 101, new DataInputStream(new ByteArrayInputStream(owned.toByteArray())));
    }

    private static void item(DataOutputStream out, int id, int part, int template, int days) throws Exception {
        out.writeInt(id); out.writeByte(0); out.writeByte(part); out.writeShort(template); out.writeUTF("Mu " + id);
        out.writeByte(10);
        for (int s = 0; s < 10; s++) {
            out.writeLong(s == 0 ? id % 10 : 0);
        }
        out.writeByte(days); out.writeByte(1); out.writeByte(0); out.writeByte(0); out.writeByte(0);
    }

    @Test
    public void theEquipmentOwnedOpensTheScreenAPartIsWornAndTheScreenClosesToTheMenu() throws Exception {
        receiveOwned(3, 1001);
        EquipPanel panel = EquipPanel.instance;
        assertSame(panel, GameCanvas.cScreen);
        assertEquals(3, panel.shownItems.size());
        assertEquals("Mu 1001", panel.getSelected().label);
        // the second part (1003, part 2) is worn in preview; the third needs level 20
        panel.update();
        GameCanvas.inputKey[6] = true;
        panel.update();
        panel.centerCommand.action.run();
        assertEquals(1003, TerrainMidlet.myInfo.avatar.parts[2].typeId);
        assertEquals(1003, panel.equippedIds[2]);
        assertEquals(1001, TerrainMidlet.myInfo.avatar.parts[0].typeId);
        GameCanvas.inputKey[6] = true;
        panel.update();
        panel.centerCommand.action.run();
        assertSame(null, TerrainMidlet.myInfo.avatar.parts[3]);
        // a part that no template holds is not found (and the search ends)
        assertSame(null, GlassSet.findGlass((byte) 0, (byte) 3, 9));
        // no change kept: the right key closes the screen back to the menu
        panel.reloadFromSave();
        panel.rightCommand.action.run();
        panel.update();
        assertSame(GameMenuScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void theEquipmentListsMenuChoosesAndUsesItsItemAndItsRightKeyLeaves() throws Exception {
        receiveOwned(2, 0);
        // the equipment screen's Menu > Trang bị opens the list; its left soft key is its Menu
        EquipPanel.instance.leftCommand.action.run();
        ((Command) GameCanvas.optionList.options.elementAt(0)).action.run();
        EquipListScreen list = EquipListScreen.instance;
        list.update();
        GameCanvas.inputKey[6] = true;
        list.update();
        assertEquals(1, list.selectedIndex);
        GameCanvas.inputKey[12] = true;
        list.update();
        // Chọn marks the selected item; Dùng wears it in preview as the equipment screen's Dùng
        ((Command) GameCanvas.optionList.options.elementAt(0)).action.run();
        assertEquals(true, list.getSelectedItem().used);
        GameCanvas.inputKey[12] = true;
        list.update();
        ((Command) GameCanvas.optionList.options.elementAt(1)).action.run();
        assertEquals(1003, TerrainMidlet.myInfo.avatar.parts[2].typeId);
        // Trở về on the right key leaves the list for the menu
        GameCanvas.inputKey[13] = true;
        list.update();
        assertSame(GameMenuScreen.instance, GameCanvas.cScreen);
        EquipPanel.instance.reloadFromSave();
    }

    @Test
    public void aTapPastTheLastItemSelectsTheLastItem() throws Exception {
        receiveOwned(3, 0);
        EquipPanel panel = EquipPanel.instance;
        // the last cell of the second row: no item stands there
        int cell = GameCanvas.isTouch ? 30 : 20;
        GameCanvas.touchX = panel.panelX + 7 + cell * (GameCanvas.isTouch ? 1 : 2);
        GameCanvas.pressY = GameCanvas.yTouch = panel.panelY + 106 + cell;
        GameCanvas.onClick = true;
        panel.handleInput();
        GameCanvas.onClick = false;
        assertEquals("Mu 1004", panel.getSelected().label);
        panel.reloadFromSave();
    }
}
