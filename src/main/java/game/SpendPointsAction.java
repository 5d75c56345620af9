/*
 * Adds stat points to the selected slot of assets, paid from the player's gold, using the number
 * typed into the shared input box; an empty box means one point.
 */
package game;

// 加点动作
final class SpendPointsAction implements Action
{
	// 加点数据
	private Assets assets;
	
	// 构造参数
	SpendPointsAction(Assets container)
	{
		assets = container;
	}
	
	@Override
	public void execute()
	{
		try
		{
			// Null text leaves everything unchanged.
			if(GameCanvas.fromInput.buttonBounds.getText() != null)
			{
				if("".equals(GameCanvas.fromInput.buttonBounds.getText()))
				{
					if(TerrainMidlet.myInfo.gold > 0)
					{
						this.assets.levels[this.assets.index]+=1;
						TerrainMidlet.myInfo.gold -= 1;
						this.assets.spent[this.assets.index]+=1;
						this.assets.flags[this.assets.index]=1;
					}
					// Once gold is 0, the first five resets entries are cleared, which also
					// happens when gold was already 0.
					if(TerrainMidlet.myInfo.gold==0)
					{
						for(int i=0;i<5;i++)
						{
							this.assets.resets[i]=0;
						}
					}
				}
				else
				{
					// Text that is not a number or lies outside -32768 to 32767 throws and is
					// caught below, changing nothing.
					int buynumber = Short.parseShort(GameCanvas.fromInput.buttonBounds.getText());
					// Negative amounts or amounts above gold are ignored; with gold 5 and "3",
					// level and spent rise by 3, gold drops to 2, and the slot is flagged.
					if(buynumber >= 0 && TerrainMidlet.myInfo.gold >=buynumber)
					{
						this.assets.levels[this.assets.index] += buynumber;
						TerrainMidlet.myInfo.gold -= buynumber;
						this.assets.spent[this.assets.index] += buynumber;
						this.assets.flags[this.assets.index]=1;
					}
					if(TerrainMidlet.myInfo.gold==0)
					{
						for(int i=0;i<5;i++)
						{
							this.assets.resets[i]=0;
						}
					}
				}
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
	}
}
