// Page side of TextSelectionSupport (com.privivio.webviewmarker): selects the word under a long
// press and reports the selection to the "TextSelection" bridge. Points are document CSS pixels.
(function () {
  if (window.android && window.android.selection) {
    return;
  }
  var bridge = window.TextSelection;
  var WORD = /[\w'\u00C0-\u024F-]/;

  function caretAt(x, y) {
    return document.caretRangeFromPoint(x - window.pageXOffset, y - window.pageYOffset);
  }

  function bounds(rect) {
    return JSON.stringify({
      left: rect.left + window.pageXOffset, top: rect.top + window.pageYOffset,
      right: rect.right + window.pageXOffset, bottom: rect.bottom + window.pageYOffset
    });
  }

  function editable(range) {
    var node = range.commonAncestorContainer;
    return (node.nodeType == 1 ? node : node.parentNode).isContentEditable;
  }

  function guarded(f) {
    return function () {
      try {
        return f.apply(this, arguments);
      } catch (e) {
        bridge.jsError(String(e));
      }
    };
  }

  function select(range) {
    var selection = window.getSelection();
    selection.removeAllRanges();
    selection.addRange(range);
    var rects = range.getClientRects();
    bridge.selectionChanged(selection.toString(), bounds(rects[0]), bounds(rects[rects.length - 1]), editable(range));
  }

  // moves one end of the selection to a point; a point past the other end is ignored
  function moveEnd(atStart, x, y) {
    var selection = window.getSelection(), caret = caretAt(x, y);
    if (!selection.rangeCount || !caret) {
      return;
    }
    var range = selection.getRangeAt(0).cloneRange();
    if (atStart) {
      range.setStart(caret.startContainer, caret.startOffset);
    } else {
      range.setEnd(caret.startContainer, caret.startOffset);
    }
    if (!range.collapsed) {
      select(range);
    }
  }

  var self = {
    active: false,
    longTouch: guarded(function (x, y) {
      var range = caretAt(x, y);
      if (!range || range.startContainer.nodeType != 3) {
        return;
      }
      var text = range.startContainer.data, start = range.startOffset, end = start;
      while (start > 0 && WORD.test(text.charAt(start - 1))) {
        start--;
      }
      while (end < text.length && WORD.test(text.charAt(end))) {
        end++;
      }
      if (start == end) {
        return;
      }
      range.setStart(range.startContainer, start);
      range.setEnd(range.startContainer, end);
      self.active = true;
      bridge.startSelectionMode();
      select(range);
    }),
    setStartPos: guarded(function (x, y) {
      moveEnd(true, x, y);
    }),
    setEndPos: guarded(function (x, y) {
      moveEnd(false, x, y);
    }),
    clearSelection: guarded(function () {
      self.active = false;
      window.getSelection().removeAllRanges();
    })
  };

  // a tap elsewhere clears the selection: the selection mode ends with it
  document.addEventListener('selectionchange', guarded(function () {
    if (self.active && window.getSelection().isCollapsed) {
      self.active = false;
      bridge.endSelectionMode();
    }
  }));

  window.android = window.android || {};
  window.android.selection = self;
  bridge.setContentWidth(window.visualViewport ? window.visualViewport.width : window.innerWidth);
})();
