/*
 * C code generators, one function per block type. Each returns the block's lines, one statement,
 * "{" or "}" per line, in the forms MainActivity's C parser (ThreadParserFile) reads back into the
 * same blocks. The main block opens "int main()" and leaves its brace open: the app adds
 * "#include" before and "end(); return 0; }" after. Nested lines are indented by 4 spaces per
 * level; "#" lines stay at the line start, where the parser keeps their spaces.
 */
var Generators = {};

function field(block, name) {
  return String(block.getFieldByName(name).getSerializedValue());
}

function indent(code) {
  return code.replace(/^(?!#)(?=.)/gm, '    ');
}

function chainToCode(block) {
  var code = '';
  for (; block != null; block = block.getNextBlock()) {
    var type = String(block.getType());
    code += Generators[type](block);
    if (type == 'main') {
      return code + indent(chainToCode(block.getNextBlock()));
    }
  }
  return code;
}

function statementToCode(block, name) {
  return '{\n' + indent(chainToCode(block.getInputByName(name).getConnectedBlock())) + '}\n';
}

function hasMain(block) {
  for (; block != null; block = block.getNextBlock()) {
    if (String(block.getType()) == 'main') return true;
  }
  return false;
}

/* Root chains in the given order; chains after the main block are inside its open body. */
function workspaceToCode(roots) {
  var code = '', inMain = false;
  for (var i = 0; i < roots.size(); i++) {
    var part = chainToCode(roots.get(i));
    code += inMain ? indent(part) : part;
    inMain = inMain || hasMain(roots.get(i));
  }
  return code;
}

function call(name, args) {
  return name + '(' + args.join(', ') + ');\n';
}

Generators['main'] = function (b) {
  return 'int main()\n{\n    start();\n';
};
Generators['defineType'] = function (b) {
  var val = field(b, 'VAL');
  return '#define ' + field(b, 'NAME') + (val == '' ? '' : ' ' + val) + '\n';
};
Generators['var'] = function (b) {
  var equals = field(b, 'EQUALS');
  return field(b, 'OBJECT') + ' ' + field(b, 'NAME')
      + (equals == '' ? '' : ' ' + equals + ' ' + field(b, 'VAL')) + ';\n';
};
Generators['while'] = function (b) {
  return 'while (' + field(b, 'VAL') + ')\n' + statementToCode(b, 'WHILE');
};
Generators['for'] = function (b) {
  return 'for (' + field(b, 'TIME') + ';' + field(b, 'BOOL') + ';' + field(b, 'FROM') + ')\n'
      + statementToCode(b, 'FOR');
};
Generators['break'] = function (b) {
  return 'break;\n';
};
Generators['if'] = function (b) {
  return 'if (' + field(b, 'BOOL') + ')\n' + statementToCode(b, 'IF');
};
Generators['else_if'] = function (b) {
  return 'else if (' + field(b, 'BOOL') + ')\n' + statementToCode(b, 'ELSE_IF');
};
Generators['else'] = function (b) {
  return 'else\n' + statementToCode(b, 'ELSE');
};
Generators['switch'] = function (b) {
  return 'switch (' + field(b, 'VAL') + ')\n' + statementToCode(b, 'SWITCH');
};
/* The parser wraps a case/default body in braces itself, up to a break, the next case or the
   switch's end, so the body is written without braces. */
Generators['case'] = function (b) {
  return 'case ' + field(b, 'VAL') + ':\n' + indent(chainToCode(b.getInputByName('CASE').getConnectedBlock()));
};
Generators['default'] = function (b) {
  return 'default:\n' + indent(chainToCode(b.getInputByName('DEFAULT').getConnectedBlock()));
};
Generators['motor'] = function (b) {
  return call('motor', [field(b, 'VAL1'), field(b, 'VAL2'), field(b, 'VAL3')]);
};
Generators['allmotor'] = function (b) {
  return call('allmotor', [field(b, 'MOTOR1'), field(b, 'MOTOR2'), field(b, 'MOTOR3'), field(b, 'MOTOR4')]);
};
Generators['wheel'] = function (b) {
  return call('wheel', [field(b, 'LEFT'), field(b, 'RIGHT')]);
};
Generators['wheel2'] = function (b) {
  return call('wheel2', [field(b, 'LEFT'), field(b, 'RIGHT')]);
};
Generators['porton'] = function (b) {
  return call('on', [field(b, 'VAL')]);
};
Generators['portoff'] = function (b) {
  return call('off', [field(b, 'VAL')]);
};
Generators['play'] = function (b) {
  return call('play', [field(b, 'KEY'), field(b, 'NOTE')]);
};
Generators['buzzer'] = function (b) {
  return call('buzzer', [field(b, 'KEY'), field(b, 'COUNT'), field(b, 'ONTIME'), field(b, 'OFFTIME')]);
};
Generators['tempo'] = function (b) {
  return call('tempo', [field(b, 'VAL')]);
};
Generators['melody'] = function (b) {
  return call('melody', [field(b, 'NOTE')]);
};
Generators['startmelody'] = function (b) {
  return call('start_melody', [field(b, 'VAL')]);
};
Generators['endmelody'] = function (b) {
  return call('end_melody', [field(b, 'VAL')]);
};
Generators['levelupmelody'] = function (b) {
  return call('level_up_melody', [field(b, 'VAL')]);
};
Generators['leveldownmelody'] = function (b) {
  return call('level_down_melody', [field(b, 'VAL')]);
};
Generators['sound'] = function (b) {
  return call('sound', [field(b, 'PORT'), field(b, 'TRACK'), field(b, 'LOOP')]);
};
Generators['delay'] = function (b) {
  return call('delay', [field(b, 'VAL')]);
};
Generators['timer'] = function (b) {
  return call('timer', [field(b, 'VAL')]);
};
Generators['fnd'] = function (b) {
  return call('fnd', [field(b, 'VAL')]);
};
Generators['eepromwrite'] = function (b) {
  return call('EEPROM_write', [field(b, 'UI'), field(b, 'UC')]);
};
Generators['selfwrite'] = function (b) {
  return field(b, 'VAL') + ';\n';
};
['1', '2', '3', '4'].forEach(function (n) {
  Generators['motor' + n] = function (b) { return call('motor' + n, [field(b, 'VAL')]); };
  Generators['servo' + n] = function (b) { return call('servo' + n, [field(b, 'VAL')]); };
  Generators['smotor' + n] = function (b) { return call('smotor' + n, [field(b, 'VAL')]); };
  Generators['rgbled' + n] = function (b) { return call('rgbled' + n, [field(b, 'VAL')]); };
});
